/*
 * Saves PackageRelation records and reads one back by its id, which callers pass as the old
 * package id; findOne returns null for an unknown id.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.PackageRelationDao;
import com.valrevan.sms.db.domain.PackageRelation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PackageRelationService {
    @Autowired
    private PackageRelationDao packageRelationDao;

    public PackageRelation savePackageRelation(PackageRelation packageRelation){
        return packageRelationDao.save(packageRelation);
    }

    public PackageRelation getPackageRelationById(String oldPackageId){
        return packageRelationDao.findOne(oldPackageId);
    }
}

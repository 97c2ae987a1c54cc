/*
 * Passes SP info detail reads, saves and extend updates straight through to SpInfoDetailDao,
 * adding a transaction only around the update.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.SpInfoDetailDao;
import com.valrevan.sms.db.domain.SpInfoDetail;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class SpInfoDetailService {

    @Autowired
    private SpInfoDetailDao spInfoDetailDao;

    public SpInfoDetail findBySpInfoIdAndSignature(Integer spInfoId, String signature){
        return spInfoDetailDao.findBySpInfoIdAndSignature(spInfoId, signature);
    }

    public void saveSpInfoDetail(SpInfoDetail spInfoDetail){
        spInfoDetailDao.save(spInfoDetail);
    }

    public List<SpInfoDetail> findBySpInfoId(Integer spInfoId){
        return spInfoDetailDao.findBySpInfoId(spInfoId);
    }

    /**
     * rollbackFor = Exception.class rolls back on checked exceptions too, not only runtime ones;
     * the DAO's int result is returned unchanged.
     */
    @Transactional(rollbackFor = Exception.class)
    public int updateSpDetailExtend(Integer spInfoId, String oldExtend, String newExtend, String signature){
        return spInfoDetailDao.updateSpDetailExtend(spInfoId, oldExtend, newExtend, signature);
    }
}

/*
 * Repository for MdnSection rows. findByType expects at most one row per type, and Spring Data
 * throws when several rows match.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.MdnSection;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * MDN段号
 *
 */
public interface MdnSectionDao extends PagingAndSortingRepository<MdnSection, Integer> {

    @Override
    List<MdnSection> findAll();

    MdnSection findByType(int type);
}

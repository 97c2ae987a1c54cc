/*
 * Read access to SysTemplate rows keyed by Integer.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.SysTemplate;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface SysTemplateDao extends
        PagingAndSortingRepository<SysTemplate, Integer> {
    /**
     * Returns a List rather than Iterable so callers can index the results.
     */
    @Override
    List<SysTemplate> findAll();
}

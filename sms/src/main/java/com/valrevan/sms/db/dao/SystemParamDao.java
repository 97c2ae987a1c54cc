/*
 * Read access to SystemParam rows keyed by Integer.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.SystemParam;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface SystemParamDao extends
        PagingAndSortingRepository<SystemParam, Integer> {
    /**
     * Returns a List rather than Iterable so callers can index the results.
     */
    @Override
    List<SystemParam> findAll();
}

/*
 * Read access to VoiceSysTemplate rows keyed by Integer.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.VoiceSysTemplate;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface VoiceSysTemplateDao extends
        PagingAndSortingRepository<VoiceSysTemplate, Integer> {
    /**
     * Returns a List rather than Iterable so callers can index the results.
     */
    @Override
    List<VoiceSysTemplate> findAll();
}

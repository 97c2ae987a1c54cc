/*
 * Read access to VoiceSystemParam rows keyed by Integer.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.VoiceSystemParam;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface VoiceSystemParamDao extends
        PagingAndSortingRepository<VoiceSystemParam, Integer> {
    /**
     * Returns a List rather than Iterable so callers can index the results.
     */
    @Override
    List<VoiceSystemParam> findAll();
}

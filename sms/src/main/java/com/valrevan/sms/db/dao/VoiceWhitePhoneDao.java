/*
 * Repository for VoiceWhitePhone entries keyed by Integer, also listed per sp.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.VoiceWhitePhone;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface VoiceWhitePhoneDao extends
        PagingAndSortingRepository<VoiceWhitePhone, Integer> {

    @Override
    List<VoiceWhitePhone> findAll();

    /**
     * Derived query: all entries with this spId, or an empty list.
     */
    List<VoiceWhitePhone> findBySpId(int spId);
}

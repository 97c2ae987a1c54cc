/*
 * Read access to VoiceSmsChannel rows keyed by Integer, also by template id.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.VoiceSmsChannel;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface VoiceSmsChannelDao extends
        PagingAndSortingRepository<VoiceSmsChannel, Integer> {

    @Override
    List<VoiceSmsChannel> findAll();

    /**
     * Derived query: every channel row whose templateId equals the argument.
     */
    List<VoiceSmsChannel> findByTemplateId(int templateId);
}

/*
 * Repository for international SMS channels that lists all of them, or those whose templateId
 * equals the argument.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.InterSmsChannel;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 跨国短信（国际）通道
 *
 */
public interface InterSmsChannelDao extends PagingAndSortingRepository<InterSmsChannel, Integer> {

    @Override
    List<InterSmsChannel> findAll();

    List<InterSmsChannel> findByTemplateId(int tempalteId);
}

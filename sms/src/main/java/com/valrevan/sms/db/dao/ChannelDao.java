/*
 * Repository for Channel rows that returns all channels as a List, or those whose templateId
 * equals the argument.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.Channel;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 运营商通道管理
 *
 */
public interface ChannelDao extends PagingAndSortingRepository<Channel, Integer> {

    @Override
    List<Channel> findAll();

    List<Channel> findByTemplateId(int tempalteId);
}

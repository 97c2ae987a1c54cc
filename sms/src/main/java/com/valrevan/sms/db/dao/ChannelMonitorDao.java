/*
 * Repository for ChannelMonitor rows, with findAll narrowed to return a List of every monitor.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.ChannelMonitor;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 通道监控
 *
 */
public interface ChannelMonitorDao extends PagingAndSortingRepository<ChannelMonitor, Integer> {

    @Override
    List<ChannelMonitor> findAll();
}

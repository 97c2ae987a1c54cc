package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.ChannelStatAlarm;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 通道告警统计信息
 *
 */
public interface ChannelStatAlarmDao extends PagingAndSortingRepository<ChannelStatAlarm, Integer> {

}

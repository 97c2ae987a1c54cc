/*
 * Repository for channel-group relation rows; the per-group lookup returns members sorted by
 * priorityIndex ascending, so the lowest index comes first.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.ChannelGroupRelation;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 通道组关联表
 *
 */
public interface ChannelGroupRelationDao extends PagingAndSortingRepository<ChannelGroupRelation, Integer> {

    @Override
    List<ChannelGroupRelation> findAll();

    List<ChannelGroupRelation> findByGroupIdOrderByPriorityIndexAsc(int groupId);
}

/*
 * Repository for ChannelGroup rows, with findAll narrowed to return a List of every group.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.ChannelGroup;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface ChannelGroupDao extends PagingAndSortingRepository<ChannelGroup, Integer> {

    @Override
    List<ChannelGroup> findAll();
}

/*
 * Spring Data repository for MmsChannelGroupRelation rows with Integer ids, read in full or
 * filtered by group.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.MmsChannelGroupRelation;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface MmsChannelGroupRelationDao extends PagingAndSortingRepository<MmsChannelGroupRelation, Integer>
{
	public List<MmsChannelGroupRelation>findAll();
	/**
	 * Derived query that returns rows with the given groupId, lowest priorityIndex first; a
	 * groupId with no rows gives an empty list.
	 */
	public List<MmsChannelGroupRelation> findByGroupIdOrderByPriorityIndexAsc(int groupId);
}

/*
 * Spring Data repository for MmsChannelGroup rows with Integer ids; findAll is redeclared so the
 * full read returns a List.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.MmsChannelGroup;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface MmsChannelGroupDao extends PagingAndSortingRepository<MmsChannelGroup, Integer>
{
	public List<MmsChannelGroup> findAll();
}

/*
 * Spring Data repository for MmsSmsChannel rows, read in full as a List or filtered by templateId
 * through a derived query.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.MmsSmsChannel;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface MmsSmsChannelDao extends PagingAndSortingRepository<MmsSmsChannel, Integer>
{
	public List<MmsSmsChannel>findAll();
	public List<MmsSmsChannel>findByTemplateId(int templateId);
	
}

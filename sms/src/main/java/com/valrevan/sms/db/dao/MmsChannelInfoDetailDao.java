/*
 * Spring Data repository for MmsChannelInfoDetail rows, looked up by channel and signature.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.MmsChannelInfoDetail;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface MmsChannelInfoDetailDao extends PagingAndSortingRepository<MmsChannelInfoDetail, Integer>
{
	/**
	 * The method name leaves it out, but the query also requires isLock = 1, so a row whose
	 * channel and signature match is still skipped when isLock has any other value.
	 */
	@Query("select s from MmsChannelInfoDetail s where  s.channelId = ?1 and s.signature = ?2 and s.isLock = 1")
	public List<MmsChannelInfoDetail> findByChannelIdAndSignature(Integer channelId,String signature);
	
}

/*
 * Spring Data repository for MmsModelAudit rows. The JPQL finders keep only rows with delMark = 0.
 * The native group query instead joins mms_model_audit to the channel ids listed for a group_id in
 * mms_channel_and_group and applies no delMark filter.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.MmsModelAudit;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface MmsModelAuditDao extends PagingAndSortingRepository<MmsModelAudit, Integer> 
{
	/**
	 * Rows whose delMark is anything other than 0 never come back from this query.
	 */
	@Query("select s from MmsModelAudit s where  s.modelId = ?1 and s.delMark = 0")
	public List<MmsModelAudit> findByModelId(Integer modelId);
	
	/**
	 * Matches the channel and the channel-side model id, which is compared as a String.
	 */
	@Query("select s from MmsModelAudit s where s.channelId = ?1 and s.channelSideModelId = ?2 and s.delMark = 0")
	public List<MmsModelAudit> findByChannelIdAndChannelSideModelId(Integer channelId,String channelSideModelId);

	/**
	 * 根据通道分组查询模板
	 */
	@Query(value="select s.* from mms_model_audit s where s.model_id=?1 and s.channel_id in (select channel_id from mms_channel_and_group where group_id = ?2)",nativeQuery=true)
	List<MmsModelAudit> findByModelIdAndChannelGroupId(Integer modelId,Integer channelGroupId);
}

/*
 * Spring Data repository for MmsFileRelation rows, queried by a channel and user file id pair.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.MmsFileRelation;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface MmsFileRelationDao  extends PagingAndSortingRepository<MmsFileRelation, Integer>
{
	/**
	 * Both values must match exactly, with the file id compared as a String; no match gives an
	 * empty list.
	 */
	@Query("select s from MmsFileRelation s where  s.channelId = ?1 and s.mmsUserFileId = ?2")
	public List<MmsFileRelation> findByChannelIdAndMmsUserFileId(Integer channelId,String mmsUserFileId);

}

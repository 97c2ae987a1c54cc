/*
 * Repository for VoiceCdr records keyed by String, adding one query per account and time window.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.VoiceCdr;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface VoiceCdrDao extends PagingAndSortingRepository<VoiceCdr, String>{
	
	/**
	 * The window is half-open, from startTime inclusive to endTime exclusive, so consecutive
	 * windows never count a record twice; the newest id comes first.
	 */
	@Query("select v from VoiceCdr v where v.spAccount = ?1 and v.startTime >= ?2 and v.startTime < ?3 order by v.id desc")
	List<VoiceCdr> findByAccount(String spAccount,Date startTime,Date endTime);
}

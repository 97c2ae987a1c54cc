/*
 * Repository for VoiceBlackPhone entries keyed by Integer, filtered by type and, for scoped types,
 * by target id.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.VoiceBlackPhone;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface VoiceBlackPhoneDao extends PagingAndSortingRepository<VoiceBlackPhone, Integer> {

	/**
	 * Narrows the inherited Iterable result to a List.
	 */
	@Override
	List<VoiceBlackPhone> findAll();
	List<VoiceBlackPhone> findByType(int type);
	
	/**
	 * Paged form of findByType for large lists.
	 */
	Page<VoiceBlackPhone> findByType(int type,Pageable pageable);

	// type 1表示全局黑名单，2表示用户自身的黑名单，3表示应用的黑名单。
    List<VoiceBlackPhone> findByTypeAndTargetId(int type,int targetId);

    /**
     * Same rows as findByTypeAndTargetId with the type fixed at 3.
     */
    @Query("from VoiceBlackPhone where targetId = ?1 and type=3")
    List<VoiceBlackPhone> findSpBlackPhone(int targetId);
}

/*
 * Spring Data repository for SmsCache rows with Integer ids, adding a bulk delete by id.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.SmsCache;

import java.util.Collection;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface SmsCacheDao extends PagingAndSortingRepository<SmsCache, Integer>
{

	/**
	 * Deletes all listed ids in one JPQL statement and returns the row count. As a bulk delete it
	 * skips entity callbacks and cascades, and it leaves SmsCache entities already loaded in
	 * memory.
	 */
	@Transactional
	@Modifying
	@Query("delete from SmsCache s where s.id in (?1)")
	int batchDelete(Collection<Integer> ids);
}

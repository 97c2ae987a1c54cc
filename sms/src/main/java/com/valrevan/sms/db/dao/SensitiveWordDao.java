/*
 * Spring Data repository for SensitiveWord rows, filtered by type alone or by type and targetId
 * through derived queries.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.SensitiveWord;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface SensitiveWordDao extends PagingAndSortingRepository<SensitiveWord, Integer>
{
	public List<SensitiveWord> findByType(int type);
	public List<SensitiveWord> findByTypeAndTargetId(int type, int targetId);

}

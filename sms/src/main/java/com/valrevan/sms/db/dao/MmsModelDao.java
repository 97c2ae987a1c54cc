/*
 * Spring Data repository for MmsModel rows; the user-based finders skip rows whose delMark is not
 * 0.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.MmsModel;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface MmsModelDao extends PagingAndSortingRepository<MmsModel, Integer>
{
	/**
	 * Title must match exactly, and more than one undeleted row can share it, so a List is
	 * returned.
	 */
	@Query("select s from MmsModel s where  s.userId = ?1 and s.title = ?2 and s.delMark = 0")
	public List<MmsModel> findByUserIdAndTitle(Integer userId,String title);
	
	/**
	 * Returns all undeleted models of the user, or an empty list.
	 */
	@Query("select s from MmsModel s where  s.userId = ?1 and s.delMark = 0")
	public List<MmsModel> findByUserId(Integer userId);

	/**
	 * Only models audited strictly after time. statusPushMark = 0 is fixed in the query, not a
	 * parameter.
	 */
	@Query("select s from MmsModel s where  s.auditingTime > ?1 and s.statusPushMark = 0")
	List<MmsModel> findByAuditingTimeAndPushMark(Date time);
}

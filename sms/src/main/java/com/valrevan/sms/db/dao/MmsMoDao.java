/*
 * Spring Data repository over MmsMo rows with String ids: the finders select rows by user or
 * userSpId and their sended value, and the updateSended pair writes sended and sendTime back. The
 * @Modifying updates have no @Transactional here, so they need a transaction opened by the caller.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.MmsMo;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface MmsMoDao extends PagingAndSortingRepository<MmsMo, String> 
{
	/**
	 * Derived query with no time bound, unlike the userSpId finders below.
	 */
	public Page<MmsMo> findByUserIdAndSended(int userId, int sended, Pageable pageable);
	
	/**
	 * receiveTime must be strictly later than startTime, and the Pageable caps how many rows one
	 * call returns.
	 */
	@Query("select s from MmsMo s where s.userSpId = ?1 and s.sended = ?2 and s.receiveTime> ?3")
	public Page<MmsMo> findByUserSpIdAndSended(int userSpId, int sended, Date startTime, Pageable pageable);
	
	/**
	 * Bulk JPQL update that returns the number of rows changed and does not refresh MmsMo entities
	 * already loaded in the persistence context.
	 */
	@Modifying
	@Query("update MmsMo s set s.sended = ?1, s.sendTime = ?2 where s.id in (?3)")
	public int updateSended(int sended,Date sendTime, Collection<String> list);
	
	/**
	 * Single-id form; it returns 1 when the id exists and 0 otherwise.
	 */
	@Modifying
	@Query("update MmsMo s set s.sended = ?1, s.sendTime = ?2 where s.id = ?3")
	public int updateSended(int sended,Date sendTime, String id);

	/**
	 * Unpaged overload with the same strict receiveTime bound, returning every matching row in one
	 * list.
	 */
	@Query("select s from MmsMo s where s.userSpId = ?1 and s.sended = ?2 and s.receiveTime > ?3")
	public List<MmsMo> findByUserSpIdAndSended(int userSpId, int sended,Date minTime);

	/**
	 * Half-open window (startTime, endTime]: for windows 10:00 to 10:05 and 10:05 to 10:10, a row
	 * received at exactly 10:05 falls only in the first.
	 */
	@Query("select s from MmsMo s where  s.receiveTime> ?1 and s.receiveTime<= ?2")
	public List<MmsMo> findByReceiveTime(Date startTime, Date endTime);


}

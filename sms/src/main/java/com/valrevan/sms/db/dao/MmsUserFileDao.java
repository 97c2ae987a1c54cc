/*
 * Spring Data repository for MmsUserFile rows, fetched by a set of ids or by a creation window and
 * media type.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.MmsUserFile;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface MmsUserFileDao extends PagingAndSortingRepository<MmsUserFile, String>
{
	public List<MmsUserFile>findByIdIn(Collection<String> ids);
	/**
	 * Between includes both ends, so a file created exactly at startTime or endTime is returned.
	 */
	public Page<MmsUserFile> findByCreateTimeBetweenAndMediaType(Date startTime,Date endTime,int mediaType, Pageable pageable);
}

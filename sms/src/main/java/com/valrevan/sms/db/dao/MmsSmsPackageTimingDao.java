/*
 * Spring Data repository for MmsSmsPackageTiming rows with String ids.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.MmsSmsPackageTiming;

import java.util.Date;
import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface MmsSmsPackageTimingDao extends PagingAndSortingRepository<MmsSmsPackageTiming, String>
{
	public MmsSmsPackageTiming findById(String id);
	/**
	 * Derived query for rows whose timingTime is strictly earlier than the argument; unlike
	 * SmsPackageTimingDao, it has no status filter.
	 */
	public List<MmsSmsPackageTiming> findByTimingTimeLessThan(Date timingTime);
}

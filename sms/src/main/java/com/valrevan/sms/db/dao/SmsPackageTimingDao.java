/*
 * Spring Data repository for SmsPackageTiming rows with String ids.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.SmsPackageTiming;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface SmsPackageTimingDao extends PagingAndSortingRepository<SmsPackageTiming, String>
{
	public SmsPackageTiming findById(String id);
	/**
	 * Derived query: timingTime strictly before the argument, and status not in the given
	 * collection, so rows with any listed status are skipped.
	 */
	public List<SmsPackageTiming> findByTimingTimeLessThanAndStatusNotIn(Date timingTime,Collection<Integer> status);
}

/*
 * Repository for timed package entries; findByTimingTimeLessThan returns those whose timingTime is
 * strictly before the given date.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.InterSmsPackageTiming;

import java.util.Date;
import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface InterSmsPackageTimingDao extends PagingAndSortingRepository<InterSmsPackageTiming,String> {

    InterSmsPackageTiming findById(String packageId);

    List<InterSmsPackageTiming> findByTimingTimeLessThan(Date nowDate);
}

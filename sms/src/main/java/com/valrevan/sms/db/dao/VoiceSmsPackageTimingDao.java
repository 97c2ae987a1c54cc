/*
 * Repository for VoiceSmsPackageTiming rows keyed by String, found by id or by a time cutoff.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.VoiceSmsPackageTiming;

import java.util.Date;
import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface VoiceSmsPackageTimingDao extends PagingAndSortingRepository<VoiceSmsPackageTiming, String> {
    VoiceSmsPackageTiming findById(String id);

    /**
     * Strictly earlier than the argument, so passing now returns each timing whose time has
     * already passed.
     */
    List<VoiceSmsPackageTiming> findByTimingTimeLessThan(Date timingTime);


}

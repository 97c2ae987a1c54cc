/*
 * Spring Data repository for ScreenMonitor with Integer ids, inherited methods only.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.ScreenMonitor;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface ScreenMonitorDao extends PagingAndSortingRepository<ScreenMonitor, Integer>
{
}

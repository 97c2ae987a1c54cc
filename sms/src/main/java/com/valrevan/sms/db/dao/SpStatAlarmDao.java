/*
 * Inherited CRUD, paging and sorting access to SpStatAlarm rows with Integer keys; nothing added.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.SpStatAlarm;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface SpStatAlarmDao extends
        PagingAndSortingRepository<SpStatAlarm, Integer> {
}

/*
 * Inherited CRUD, paging and sorting access to SpSetting rows with Integer keys.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.SpSetting;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface SpSettingDao extends
        PagingAndSortingRepository<SpSetting, Integer> {
}

package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.ApiSetting;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * API相关配置
 *
 */
public interface ApiSettingDao extends PagingAndSortingRepository<ApiSetting, Integer> {

}

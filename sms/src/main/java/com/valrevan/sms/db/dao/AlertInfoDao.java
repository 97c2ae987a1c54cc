/*
 * Repository for AlertInfo rows keyed by Integer, with findAll narrowed to return a List instead
 * of an Iterable.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.AlertInfo;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 告警信息管理
 *
 */
public interface AlertInfoDao extends PagingAndSortingRepository<AlertInfo,Integer> {

    @Override
    List<AlertInfo> findAll();
}

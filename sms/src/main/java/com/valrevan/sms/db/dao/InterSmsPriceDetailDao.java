/*
 * Repository for price detail rows that lists all rows whose spAccountName equals the argument
 * exactly.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.InterSmsPriceDetail;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 国际价格配置明细
 *
 */
public interface InterSmsPriceDetailDao extends PagingAndSortingRepository<InterSmsPriceDetail, Integer> {

    List<InterSmsPriceDetail> findBySpAccountName(String spAccountName);
}

/*
 * Repository for international price rows; DataConfig reads findAll into the price maps keyed by
 * country code.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.InterSmsPrice;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 国际价格配置
 *
 */
public interface InterSmsPriceDao extends PagingAndSortingRepository<InterSmsPrice, Integer> {

    @Override
    List<InterSmsPrice> findAll();
}

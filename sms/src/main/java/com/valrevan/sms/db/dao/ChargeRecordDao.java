package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.ChargeRecord;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 冲正记录
 *
 */
public interface ChargeRecordDao extends PagingAndSortingRepository<ChargeRecord, Integer> {

}

/*
 * Repository for AlertInfoVoice rows keyed by Integer, with findAll narrowed to return a List
 * instead of an Iterable.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.AlertInfoVoice;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface AlertInfoVoiceDao extends PagingAndSortingRepository<AlertInfoVoice, Integer> {

    @Override
    List<AlertInfoVoice> findAll();
}

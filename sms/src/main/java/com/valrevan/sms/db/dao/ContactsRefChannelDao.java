/*
 * Repository for ContactsRefChannel rows keyed by Integer, with a derived lookup of all rows whose
 * type equals the argument.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.ContactsRefChannel;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * (ContactsRefChannel)表数据库访问层
 *
 */
public interface ContactsRefChannelDao extends PagingAndSortingRepository<ContactsRefChannel,Integer> {
    List<ContactsRefChannel> findByType(Integer type);
}

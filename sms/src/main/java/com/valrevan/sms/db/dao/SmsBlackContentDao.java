/*
 * Spring Data repository for SmsBlackContent with Integer ids, using only the inherited CRUD and
 * paging methods.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.SmsBlackContent;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface SmsBlackContentDao extends PagingAndSortingRepository<SmsBlackContent, Integer>
{

}

/*
 * Spring Data repository for SmsMtTestHistory with String ids, offering only inherited methods.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.SmsMtTestHistory;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface SmsMtTestHistoryDao extends PagingAndSortingRepository<SmsMtTestHistory, String>
{

}

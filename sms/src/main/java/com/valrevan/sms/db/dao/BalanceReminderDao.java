/*
 * Repository for BalanceReminder rows; findBySpId runs an explicit JPQL query that returns every
 * reminder whose spId equals the argument.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.BalanceReminder;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 用户余额提醒功能
 *
 */
public interface BalanceReminderDao extends PagingAndSortingRepository<BalanceReminder, Integer> {

    @Query("from BalanceReminder where spId = ?1")
    List<BalanceReminder> findBySpId(int spId);
}

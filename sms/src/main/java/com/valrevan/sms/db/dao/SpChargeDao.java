/*
 * Repository for SpAccount balances keyed by Integer. A caller can read one account by spId under
 * a row lock, then move an amount from leftoverNum to useNum in one bulk update; for example
 * useNum 10 and leftoverNum 90 with amount 5 become 15 and 85.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.SpAccount;

import javax.persistence.LockModeType;
import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Lock;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface SpChargeDao extends PagingAndSortingRepository<SpAccount, Integer> {

    /**
     * The write lock on the matching row lasts until the enclosing transaction ends, so concurrent
     * callers for the same spId wait on each other.
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    @Transactional
    SpAccount findBySpId(int spId);

    /**
     * 更新对应充值记录的增量更新数据。
     *
     * @param SpId   产品账号id
     * @param amount 使用条数
     * @return 更新的条数
     */
    @Modifying
    @Query("update SpAccount s set s.useNum = s.useNum+?2,s.leftoverNum = s.leftoverNum-?2 where s.spId = ?1")
    int updateUseValue(int SpId, int amount);
}

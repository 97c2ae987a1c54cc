/*
 * Repository for SpInfo product accounts keyed by Integer, looked up by user id, signature,
 * account name or online status. Extends are changed through a conditional bulk update.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.SpInfo;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface SpInfoDao extends PagingAndSortingRepository<SpInfo, Integer> {
    /**
     * Narrows the inherited Iterable result to a List.
     */
    @Override
    List<SpInfo> findAll();

    /**
     * 根据客户ID和签名，查询产品账号
     *
     * @param userId    客户id
     * @param signature 签名
     * @return 产品账号对象
     */
    SpInfo findByUserIdAndSignature(int userId, String signature);

    /**
     * 根据客户账号， 查询产品账号
     *
     * @param accountName
     * @return
     */
    SpInfo findByAccountName(String accountName);

    /**
     * 根据accountId 获取accountName
     *
     * @param id
     * @return
     */
    @Query("select accountName from SpInfo where id = ?1")
    String getAccountById(int id);

    /**
     * Derived query on userId with no status filter, unlike findOnLine.
     */
    List<SpInfo> getSpInfoByUserId(int userId);

    /**
     * 获取上线状态的通道帐号
     *
     * @param userId
     * @return
     */
    @Query("from SpInfo where userId = ?1 and spThroughStatus=2")
    List<SpInfo> findOnLine(int userId);

    // spThroughStatus=2 表示已上线
    @Query("from SpInfo where status !=2 and spThroughStatus=2")
    List<SpInfo> findAllExceptDel();

    /**
     * Changes extend only while it still equals oldExtend, so it acts as compare-and-set: 0 comes
     * back when the name does not match or the extend already changed.
     */
    @Modifying
    @Query("update SpInfo s set s.extend = ?3 where s.accountName = ?1 and s.extend = ?2")
    int updateSpExtend(String accountName, String oldExtend, String newExtend);


}

/*
 * Repository for SpInfoDetail rows keyed by Integer, found by product account id and signature.
 * Extends are changed with a guarded bulk update.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.SpInfoDetail;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface SpInfoDetailDao extends
        PagingAndSortingRepository<SpInfoDetail, Integer> {
    /**
     * Narrows the inherited Iterable result to a List.
     */
    @Override
    List<SpInfoDetail> findAll();

    /**
     * 根据产品帐号，签名查找账号详情
     *
     * @param spInfoId  产品帐号 id
     * @param signature 签名
     * @return
     */
    SpInfoDetail findBySpInfoIdAndSignature(Integer spInfoId, String signature);

    /**
     * 根据产品帐号，查找账号详情
     *
     * @param spInfoId 产品帐号 id
     * @return
     */
    List<SpInfoDetail> findBySpInfoId(Integer spInfoId);

    /**
     * Updates only the row whose spInfoId, signature and current extend all match; a return of 0
     * means the old extend or the signature did not match.
     */
    @Modifying
    @Query("update SpInfoDetail s set s.extend = ?3 where s.spInfoId = ?1 and s.extend = ?2 and s.signature = ?4")
    int updateSpDetailExtend(Integer spInfoId, String oldExtend,
                             String newExtend, String signature);
}

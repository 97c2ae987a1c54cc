/*
 * Repository for BlackPhone rows, queried by type alone, by type plus target id, or through a JPQL
 * query that fixes type to 3 and matches targetId against a provider id.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.BlackPhone;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 运营商黑名单
 *
 */
public interface BlackPhoneDao extends PagingAndSortingRepository<BlackPhone, Integer> {

    /**
     * 查询全部黑名单
     */
    @Override
    List<BlackPhone> findAll();


    /**
     * 按类型查询黑名单
     */
    List<BlackPhone> findByType(int type);

    /**
     * Paged form of findByType, where the Pageable sets the page size, offset and sort order.
     */
    Page<BlackPhone> findByType(int type, Pageable pageable);

    List<BlackPhone> findByTypeAndTargetId(int type, int targetId);

    /**
     * 根据通道商ID查询通道商的黑名单(type=3)
     * @param spId
     * @return
     */
    @Query("from BlackPhone where targetId = ?1 and type=3")
    List<BlackPhone> findSpBlackPhone(int spId);
}

/*
 * Repository for WhitePhone entries keyed by Integer, listed per sp or per sp and number.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.WhitePhone;

import java.util.List;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface WhitePhoneDao extends
        PagingAndSortingRepository<WhitePhone, Integer> {

    @Override
    List<WhitePhone> findAll();

    List<WhitePhone> findBySpId(int spId);

    /**
     * An empty list means the number has no entry for this sp.
     */
    List<WhitePhone> findBySpIdAndMdn(int spId, String mdn);
}

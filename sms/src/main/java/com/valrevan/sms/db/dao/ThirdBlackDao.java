/*
 * Inherited CRUD, paging and sorting access to ThirdBlack rows keyed by String.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.ThirdBlack;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface ThirdBlackDao  extends
PagingAndSortingRepository<ThirdBlack, String> {
}

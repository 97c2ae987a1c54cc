/*
 * Inherited CRUD, paging and sorting access to UserCompany rows with Integer keys.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.UserCompany;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface UserCompanyDao extends
        PagingAndSortingRepository<UserCompany, Integer> {
}

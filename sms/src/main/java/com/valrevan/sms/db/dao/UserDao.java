/*
 * Looks up a single User by account name or by mobile.
 */
package com.valrevan.sms.db.dao;

import com.valrevan.sms.db.domain.User;

import org.springframework.data.repository.PagingAndSortingRepository;

public interface UserDao extends PagingAndSortingRepository<User, Integer> {
    /**
     * Despite the parameter name, matches the accountName property.
     */
    User findByAccountName(String userName);

    User findByMobile(String mobile);
}

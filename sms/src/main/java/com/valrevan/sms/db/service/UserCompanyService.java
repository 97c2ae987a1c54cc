/*
 * Looks up a user's company record through UserCompanyDao, using the user id as the key.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.UserCompanyDao;
import com.valrevan.sms.db.domain.UserCompany;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserCompanyService {

	@Autowired
	private UserCompanyDao userCompanyDao;
	
	/**
	 * 根据用户ID获取公司信息
	 * @param userId
	 * @return
	 */
	public UserCompany findById(int userId) {
		// No caching; each call goes to the DAO.
		return userCompanyDao.findOne(userId);
	}
}

/*
 * Reads User records through UserDao by account name, id or mobile number, and checks a login
 * password against the stored hash.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.utils.MD5Util;
import com.valrevan.sms.db.dao.UserDao;
import com.valrevan.sms.db.domain.User;

import java.io.UnsupportedEncodingException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserService {

	@Autowired
	private UserDao userDao;
	
	/**
	 * 通过登录名字查找账户
	 * @param accountName
	 * @return
	 */
	public User findByAccountName(String accountName) {
		return userDao.findByAccountName(accountName);
	}
	
	public User findById(int userId) {
		return userDao.findOne(userId);
	}
	
	/**
	 * Returns the user only when the MD5 of the given password, taken over its UTF-8 bytes,
	 * exactly equals the stored password. An unknown account, an encoding failure and a mismatch
	 * all return null, so callers cannot tell these cases apart.
	 */
	public User getBigAccount(String accountName, String password) {
		
		User user = userDao.findByAccountName(accountName);
		
		if (user == null) {
			return null;
		}
		
		String password_pre = user.getPassword();
		String md5Password = null;
		
		try {
			md5Password = MD5Util.md5(password.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		
		if (!password_pre.equals(md5Password)){
			return null;
		}
		
		return user;
	}
	
	public User findByMobile(String mobile) {
		return userDao.findByMobile(mobile);
	}
	
}

/*
 * Passes SP info lookups straight through to SpInfoDao: by id, by user and signature, by account
 * name, by user, and the lists for all, online and not deleted SPs. It adds a transaction only
 * around the extend update.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.SpInfoDao;
import com.valrevan.sms.db.domain.SpInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class SpInfoService {
	@Autowired
	private SpInfoDao spInfoDao;

	public List<SpInfo> findAll() {
		return spInfoDao.findAll();
	}

	/**
	 * Spring Data's findOne returns null when no row has this id.
	 */
	public SpInfo findOne(int id) {
		return spInfoDao.findOne(id);
	}

	public SpInfo findBySignature(int userId, String signature) {
		return spInfoDao.findByUserIdAndSignature(userId,signature);
	}

	public SpInfo findByAccountName(String userName) {
		return spInfoDao.findByAccountName(userName);
	}

	public String getAccountById(int spId) {
		return spInfoDao.getAccountById(spId);
	}

	public List<SpInfo> getSpInfoByUserId(int userId) {
		return spInfoDao.getSpInfoByUserId(userId);
	}

	public List<SpInfo> findOnLine(int userId) {
		return spInfoDao.findOnLine(userId);
	}

	public List<SpInfo> findAllExceptDel() {
		return spInfoDao.findAllExceptDel();
	}

	/**
	 * Checked exceptions also roll the update back; the DAO's int result is returned as it is.
	 */
	@Transactional(rollbackFor = Exception.class)
	public int upSpExtend(String accountName, String oldExtend, String newExtend){
		return spInfoDao.updateSpExtend(accountName, oldExtend, newExtend);
	}
}

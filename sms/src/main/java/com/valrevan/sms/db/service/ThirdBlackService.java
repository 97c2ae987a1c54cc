/*
 * Reads and writes third-party blacklist results keyed by mobile number through ThirdBlackDao. It
 * adds no caching or validation and passes DAO results straight back.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.ThirdBlackDao;
import com.valrevan.sms.db.domain.ThirdBlack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ThirdBlackService {
	private static final Logger log = LoggerFactory.getLogger(ThirdBlackService.class);
	
	@Autowired
	private ThirdBlackDao thirdBlackDao;
	
	
	/**
	 * 根据手机号查询是否在第三方黑名单里面
	 * @param mobile
	 * @return
	 */
	public ThirdBlack getById(String mobile) {
		// Uses the mobile number as the entity key and returns the DAO result for it unchanged.
		return thirdBlackDao.findOne(mobile);
	}
	
	/**
	 * 保存结果
	 * @param thirdBlack
	 */
	public void saveThirdBlack(ThirdBlack thirdBlack) {
		// Writes the given record through the DAO.
		thirdBlackDao.save(thirdBlack);
	}

}

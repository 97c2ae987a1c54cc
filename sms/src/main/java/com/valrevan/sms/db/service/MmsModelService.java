/*
 * Delegates MmsModel persistence and lookups to MmsModelDao. Only save is transactional, and each
 * finder returns whatever the DAO yields, with no caching.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.MmsModelDao;
import com.valrevan.sms.db.domain.MmsModel;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class MmsModelService {

	@Autowired
	MmsModelDao mmsModelDao;

	/**
	 * Callers should keep the returned instance, not the one passed in.
	 */
	@Transactional
	public MmsModel save(MmsModel mmsModel) {
		return mmsModelDao.save(mmsModel);
	}

	/**
	 * Returns null when no row has this id.
	 */
	public MmsModel findById(Integer id){
		return mmsModelDao.findOne(id);
	}

	public List<MmsModel> findByUserId(Integer userId){
		// Returns all of the user's models, without paging.
		return mmsModelDao.findByUserId(userId);
	}

	public List<MmsModel> findByUserIdAndTitle(Integer userId,String title){
		return mmsModelDao.findByUserIdAndTitle(userId,title);
	}

	public List<MmsModel> findByAuditingTimeAndPushMark(Date auditingTime){
		// Only auditingTime is passed in, so the caller controls no other filter.
		return mmsModelDao.findByAuditingTimeAndPushMark(auditingTime);
	}
}

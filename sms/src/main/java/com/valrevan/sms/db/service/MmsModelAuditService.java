/*
 * Wraps MmsModelAuditDao. save runs in a transaction, and each lookup passes its arguments
 * unchanged to the DAO, with no checks or caching of its own.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.MmsModelAuditDao;
import com.valrevan.sms.db.domain.MmsModelAudit;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class MmsModelAuditService {

	@Autowired
	MmsModelAuditDao mmsModelAuditDao;

	/**
	 * Callers should keep the returned instance, not the one passed in.
	 */
	@Transactional
	public MmsModelAudit save(MmsModelAudit mmsModelAudit) {
		return mmsModelAuditDao.save(mmsModelAudit);
	}

	/**
	 * Spring Data findOne returns null when no row has this id.
	 */
	public MmsModelAudit findById(Integer id){
		return mmsModelAuditDao.findOne(id);
	}

	public List<MmsModelAudit> findByModelId(Integer modelId){
		// Returns a list, because more than one audit row may share a modelId.
		return mmsModelAuditDao.findByModelId(modelId);
	}

	public List<MmsModelAudit> findByChannelIdAndChannelSideModelId(Integer channelId, String channelSideModelId){
		// The channel is matched by its Integer id and by the String model id used on the channel
		// side.
		return mmsModelAuditDao.findByChannelIdAndChannelSideModelId(channelId,channelSideModelId);
	}

	public List<MmsModelAudit> findByModelIdAndChannelGroupId(Integer modelId,Integer channelGroupId){
		return mmsModelAuditDao.findByModelIdAndChannelGroupId(modelId,channelGroupId);
	}
}

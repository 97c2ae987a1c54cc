/*
 * Stores received messages as SmsMo rows and hands them out in pages. deliver fills one row with a
 * sequence id and saves it. querySmsMoByUserId and querySmsMoBySpId read a page of rows with
 * sended 0, then set sended to 1 with the current time in the same transaction. getSmsMoBySpId
 * runs the same read without that step, and the updateSended methods set the flag directly.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.db.dao.SmsMoDao;
import com.valrevan.sms.db.domain.SmsMo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class SmsMoService {

	@Autowired
	SmsMoDao smsMoDao;
	@Autowired
	@Qualifier("moIdGenerator")
	private SequenceGenerator sequenceGenerator;

	/**
	 * The read and the update share one transaction, so if the update throws, it rolls back and
	 * the caller gets no page.
	 */
	@Transactional
	public List<SmsMo> querySmsMoByUserId(int userId, int pageSize) {
		// Newest first by id, with no time window, unlike the sp-id queries, which go oldest first
		// by receiveTime over the last 24 hours.
		Sort sort = new Sort(Sort.Direction.DESC, "id");
		// pageSize must be at least 1, since PageRequest rejects smaller sizes.
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);
		Page<SmsMo> page = smsMoDao.findByUserIdAndSended(userId, 0, pageRequest);
		List<SmsMo> list = page.getContent();
		List<String> idList = new ArrayList<String>();
		for (SmsMo mo : list) {
			idList.add(mo.getId());
		}
		// An empty page issues no update, so the DAO never gets an empty id list.
		if (idList.size() > 0) {
			smsMoDao.updateSended(1, new Date(), idList);
		}
		return page.getContent();
	}

	@Transactional
	public int updateSended(int sended, Collection<String> idList) {
		return smsMoDao.updateSended(sended, new Date(), idList);
	}

	/**
	 * Read-only variant of querySmsMoBySpId. It runs the same oldest-first query, but the rows
	 * stay unsent.
	 */
	public List<SmsMo> getSmsMoBySpId(int userSpId, int pageSize) {
		Sort sort = new Sort(Sort.Direction.ASC, "receiveTime");
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);
		// Only messages received in the last 24 hours (86,400,000 ms).
		Date date = new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24);
		Page<SmsMo> page = smsMoDao.findByUserSpIdAndSended(userSpId, 0, date, pageRequest);
		return page.getContent();
	}

	@Transactional
	public List<SmsMo> querySmsMoBySpId(int userSpId, int pageSize) {
		Sort sort = new Sort(Sort.Direction.ASC, "receiveTime");
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);
		Date date = new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24);
		Page<SmsMo> page = smsMoDao.findByUserSpIdAndSended(userSpId, 0, date, pageRequest);
		List<SmsMo> list = page.getContent();
		List<String> idList = new ArrayList<String>();
		for (SmsMo mo : list) {
			idList.add(mo.getId());
		}
		if (idList.size() > 0) {
			// Marks only the rows on this page. With pageSize 50 and 80 waiting rows, the first
			// call marks the 50 oldest and the next call gets the other 30.
			smsMoDao.updateSended(1, new Date(), idList);
		}
		return list;
	}

	@Transactional
	public SmsMo deliver(int channelId, String channelName, int channelType, String destination, String messageContent, String messageId,
			Date receiveTime, String userName, int userId, String userSpName, int userSpId, String userCropId, String source, int pkSize,
			int pkNumber) {
		SmsMo smsMo = new SmsMo();
		// The id comes from the moIdGenerator sequence, not from the database.
		smsMo.setId(sequenceGenerator.get());
		smsMo.setChannelId(channelId);
		smsMo.setChannelName(channelName);
		smsMo.setChannelType(channelType);
		smsMo.setDestination(destination);
		smsMo.setMessageContent(messageContent);
		smsMo.setMessageId(messageId);
		smsMo.setReceiveTime(receiveTime);
		smsMo.setUserName(userName);
		smsMo.setUserSpId(userSpId);
		smsMo.setUserSpName(userSpName);
		smsMo.setUserId(userId);
		smsMo.setUserCropId(userCropId);
		smsMo.setSource(source);
		smsMo.setPkSize(pkSize);
		smsMo.setPkNumber(pkNumber);
		// The returned instance is the one the DAO persisted.
		return smsMoDao.save(smsMo);
	}

	/**
	 * Unlike the paged queries, this returns every matching row in the window, and sended is
	 * passed through as given, so it can read any sended value.
	 */
	public List<SmsMo> findByUserSpIdAndSended(int userSpId, int sended) {
		// Three days is 259,200,000 ms, computed in int. Beyond 24 days the product exceeds
		// Integer.MAX_VALUE and wraps negative.
		Date date = new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 3);
		return smsMoDao.findByUserSpIdAndSended(userSpId, sended, date);
	}

	@Transactional
	public int updateSended(int sended, String id) {
		return smsMoDao.updateSended(sended, new Date(), id);
	}

	/**
	 * Delegates to the DAO outside a transaction.
	 */
	public List<SmsMo> findByReceiveTime(Date beforeDate, Date currDate) {
		return smsMoDao.findByReceiveTime(beforeDate, currDate);
	}
}

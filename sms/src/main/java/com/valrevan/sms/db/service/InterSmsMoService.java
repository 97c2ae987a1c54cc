/*
 * Reads and writes uplink messages through SmsMoDao. deliver stores a new message with an id from
 * the moIdGenerator sequence. The query methods fetch messages with sended = 0. The transactional
 * querySmsMo* methods then mark the fetched page as sended = 1 with the current time, so the next
 * call gets the next batch. getSmsMoBySpId and findByUserSpIdAndSended only read and mark nothing.
 * The by-account queries look back over a fixed time window.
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
public class InterSmsMoService {

	@Autowired
	SmsMoDao smsMoDao;
	
	@Autowired
	@Qualifier("moIdGenerator")
	private SequenceGenerator sequenceGenerator;
	
	/**
	 *  根据userId获取mo数据
	 * @param userId
	 * @param pageSize
	 * @return
	 */
	@Transactional
	public List<SmsMo> querySmsMoByUserId(int userId,int pageSize){
		// The newest messages by id come first, and only the first page of pageSize rows is read.
		Sort sort = new Sort(Sort.Direction.DESC, "id");		
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);
		Page<SmsMo> page =  smsMoDao.findByUserIdAndSended(userId, 0, pageRequest);
		List<SmsMo> list = page.getContent();
		List<String> idList = new ArrayList<>();
		for(SmsMo mo : list) {
			idList.add(mo.getId());
		}
		// An empty page skips the update, so no statement runs with an empty id list.
		if (idList.size() > 0) {
			// Marking happens in the same transaction as the read, so the rows returned here are
			// not returned again by the next call.
			smsMoDao.updateSended(1, new Date(), idList);
		}
		return  page.getContent();
	}
	
	
	@Transactional
	public int updateSended(int sended, Collection<String> idList) {
		
		return smsMoDao.updateSended(sended, new Date(), idList);
	}
	
	/**
	 *  根据spaccountId获取mo数据
	 * @param userSpId
	 * @param pageSize
	 * @return
	 */
	public List<SmsMo> getSmsMoBySpId(int userSpId,int pageSize){
		// Same query as querySmsMoBySpId, oldest first, but the rows are left with sended = 0, so
		// repeated calls return them again.
		Sort sort = new Sort(Sort.Direction.ASC, "receiveTime");		
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);
		// 24 * 60 * 60 * 1000 = 86,400,000 ms, so only messages from the last 24 hours are
		// considered.
		Date date = new Date(System.currentTimeMillis() - 24 * 60* 60 * 1000);
		Page<SmsMo> page =  smsMoDao.findByUserSpIdAndSended(userSpId, 0,date, pageRequest);
		return  page.getContent();
	}
	
	
	/**
	 *  根据spaccountId获取mo数据
	 * @param userSpId
	 * @param pageSize
	 * @return
	 */
	@Transactional
	public List<SmsMo> querySmsMoBySpId(int userSpId,int pageSize){
		Sort sort = new Sort(Sort.Direction.ASC, "receiveTime");		
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);
		Date date = new Date(System.currentTimeMillis() - 24 * 60* 60 * 1000);
		Page<SmsMo> page =  smsMoDao.findByUserSpIdAndSended(userSpId, 0,date, pageRequest);
		List<SmsMo> list = page.getContent();
		List<String> idList = new ArrayList<>();
		for(SmsMo mo : list) {
			idList.add(mo.getId());
		}
		//更新数据
		if (idList.size() > 0) {
			smsMoDao.updateSended(1, new Date(), idList);
		}
		return  page.getContent();
		
	}
	
	@Transactional
	public SmsMo deliver(int  channelId, String channelName, int  channelType, String  destination
			, String  messageContent, String  messageId, Date  receiveTime, String  userName, int  userId
			,	String  userSpName, int  userSpId, String userCropId,String source,int pkSize,int pkNumber) {
		SmsMo smsMo = new SmsMo();
		// The id comes from the moIdGenerator sequence rather than from the database.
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
		
		return smsMoDao.save(smsMo);
	}


	public List<SmsMo> findByUserSpIdAndSended(int userSpId, int sended) {
		int days = 3;
		// This is int arithmetic: 3 days is 259,200,000 ms, which fits in an int. A window of 25
		// days or more would overflow before it becomes a Date.
		Date date = new Date(System.currentTimeMillis() - days * 24 * 60* 60 * 1000);
		return smsMoDao.findByUserSpIdAndSended(userSpId, sended,date);
	}
	
	@Transactional
	public int  updateSended(int  sended, String id) {
		return smsMoDao.updateSended(sended,new Date() ,id);
	}
	
	
}

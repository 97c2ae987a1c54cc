/*
 * Stores MmsMo records and hands out those still at sended = 0. The query methods read only the
 * first page, of at most pageSize records. The query… methods then mark the fetched ids as sended
 * = 1, with the current time, in the same transaction, so a later poll skips them. deliver builds
 * a record with an id from the moIdGenerator sequence and saves it. The updateSended overloads let
 * callers set the flag themselves.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.common.utils.SequenceGenerator;
import com.valrevan.sms.db.dao.MmsMoDao;
import com.valrevan.sms.db.domain.MmsMo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class MmsMoService {
	@Autowired
	MmsMoDao mmsMoDao;
	@Autowired
    @Qualifier("moIdGenerator")
	private SequenceGenerator sequenceGenerator;
	
	
	@Transactional
	public List<MmsMo> queryMmsMoByUserId(int userId,int pageSize){
		// Highest ids first. Only page 0 is read, so one call handles at most pageSize records,
		// and PageRequest rejects a pageSize below one.
		Sort sort = new Sort(Direction.DESC, "id");
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);
		// The 0 argument selects records not yet marked as sent.
		Page<MmsMo> page=mmsMoDao.findByUserIdAndSended(userId, 0, pageRequest);
		List<MmsMo> list=page.getContent();
		List<String>idList=new ArrayList<String>();
		for(MmsMo mo:list){
			idList.add(mo.getId());
		}
		// Skipped on an empty page, so no update is issued with an empty id list.
		if(idList.size()>0){
			// Marking them in this transaction is what keeps the next call from returning the same
			// records.
			mmsMoDao.updateSended(1, new Date(), idList);
		}
		return page.getContent();
	}
	
	@Transactional
	public int updateSended(int sended,Collection<String> idList){
		// Sets the given flag and the current time on every id in idList, and returns the count
		// the DAO reports.
		return mmsMoDao.updateSended(sended, new Date(), idList);	
	}
	
	
	/**
	 * Same query as queryMmsMoBySpId but read-only: records stay at sended = 0 and will be
	 * returned again.
	 */
	public List<MmsMo>getMmsMoBySpId(int userSpId,int pageSize){
		// Oldest receiveTime first, so pending records are handed out in arrival order.
		Sort sort = new Sort(Direction.ASC, "receiveTime");
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);
		
		// Cutoff one day before now: 24 * 3600 * 1000 = 86,400,000 ms, which still fits in an int.
		Date date = new Date(System.currentTimeMillis()-24 * 3600 * 1000);
		
		Page<MmsMo> page=mmsMoDao.findByUserSpIdAndSended(userSpId, 0,date, pageRequest);
		return page.getContent();
	}
	
	@Transactional
	public List<MmsMo> queryMmsMoBySpId(int userSpId,int pageSize){
		// Same paging, ordering and one-day cutoff as getMmsMoBySpId, but the fetched ids are then
		// marked as sent.
		Sort sort = new Sort(Direction.ASC, "receiveTime");
		PageRequest pageRequest = new PageRequest(0, pageSize, sort);
		
		Date date = new Date(System.currentTimeMillis()-24 * 3600 * 1000);
		
		Page<MmsMo> page=mmsMoDao.findByUserSpIdAndSended(userSpId, 0,date, pageRequest);
		List<MmsMo> list=page.getContent();
		List<String>idList=new ArrayList<String>();
		for(MmsMo mo:list){
			idList.add(mo.getId());
		}
		
		if(idList.size()>0){
			mmsMoDao.updateSended(1, new Date(), idList);
		}
		
		return list;
	}
	
	
	/**
	 * Ids come from the moIdGenerator sequence. Use the returned entity, the one save hands back.
	 */
	@Transactional
	public MmsMo deliver(int channelId, String channelName, int channelType,
			String destination, String messageContent, String messageId,
			Date receiveTime, String userName, int userId, String userSpName,
			int userSpId, String userCropId, String source,int pkSize,int pkNumber) {
		MmsMo mmsMo = new MmsMo();
		// The id is taken from the sequence here, before the save.
		mmsMo.setId(sequenceGenerator.get());
		mmsMo.setChannelId(channelId);
		mmsMo.setChannelName(channelName);
		mmsMo.setChannelType(channelType);
		mmsMo.setDestination(destination);
		mmsMo.setMessageContent(messageContent);
		mmsMo.setMessageId(messageId);
		mmsMo.setReceiveTime(receiveTime);
		mmsMo.setUserName(userName);
		mmsMo.setUserSpId(userSpId);
		mmsMo.setUserSpName(userSpName);
		mmsMo.setUserId(userId);
		mmsMo.setUserCropId(userCropId);
		mmsMo.setSource(source);
		mmsMo.setPkSize(pkSize);
		mmsMo.setPkNumber(pkNumber);
		return mmsMoDao.save(mmsMo);
	}
	
	public List<MmsMo> findByUserSpIdAndSended(int userSpId,int sended){
		// The 3l literal makes the arithmetic long. Three days is 259,200,000 ms; an int product
		// would overflow from 25 days (2,160,000,000 ms).
		Date date = new Date(System.currentTimeMillis()-3l * 24 * 3600 * 1000);
		// No paging: every matching record is returned, and no flags are changed.
		return mmsMoDao.findByUserSpIdAndSended(userSpId, sended,date);
	}
	
	@Transactional
	public int updateSended(int sended, String id) {
		// Single-id form of the collection overload, with the same time stamp and returned count.
		return mmsMoDao.updateSended(sended, new Date(), id);
	}
	
	public List<MmsMo> findByReceiveTime(Date beforeDate,Date currDate){
		// Both dates go straight to the DAO query unchanged.
		return mmsMoDao.findByReceiveTime(beforeDate,currDate);
	}
	
}

/*
 * Keeps blacklisted phone numbers in memory and writes new blacklist rows through the DAO. The
 * system list is a map from number to row id. In the "voice-filter-module" application, init fills
 * it from the database on a background thread, and reloadSystemBlackList later swaps in a fresh
 * copy. Channel lists are held per channel id and are only loaded when loadChannelBlackList is
 * called. The add and delete methods change memory only, so callers must also write the database
 * themselves if the change is to outlast a reload.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.VoiceBlackPhoneDao;
import com.valrevan.sms.db.domain.VoiceBlackPhone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

/**
 * @Description: 黑名单服务
 *
 */
@Component
public class VoiceBlackPhoneService {
	
	private static final Logger log = LoggerFactory.getLogger(VoiceBlackPhoneService.class);
	
	@Value("${spring.application.name}")
	private String applicationName;
	
	@Autowired
	private VoiceBlackPhoneDao blackPhoneDao;

	
	/**
	 * 系统黑名单
	 */
	private volatile Map<String, Integer> sysBlackPhoneMap = new ConcurrentHashMap<>();
	
	/**
	 * 指定通道黑名单
	 */
	private Map<Integer,List<VoiceBlackPhone>> channelBlackList = new ConcurrentHashMap<Integer,List<VoiceBlackPhone>>();
	
	@PostConstruct
	public void init() {
		log.info("applicationName is {}",applicationName);
		// Other applications that share this class skip the load, so their system map stays empty
		// unless addBlackPhone fills it.
		if(applicationName!=null && "voice-filter-module".equals(applicationName)) {
			// This passes the live map, so the system list fills in place while loading runs, and
			// readers can see a partly loaded list.
			loadSystemBalackPhone(sysBlackPhoneMap);
		}
	}
	
	public List<VoiceBlackPhone> findAll(){
		return blackPhoneDao.findAll();
	}
	
	public List<VoiceBlackPhone> findSysBlackPhone(){
		// Type 1 rows are the system entries, the same type that tdForSystem writes and the loader
		// reads.
		return blackPhoneDao.findByType(1);
	}	
	
	/**
	 * The map is returned by reference. After a reload, a reference held from an earlier call
	 * still points to the old map.
	 */
	public Map<String, Integer> getSystemBlackMap() {
		return sysBlackPhoneMap;
	}

	/**
	 * 内存中添加一个黑名单号码
	 * @param id
	 * @param content
	 */
	public  void addBlackPhone(int id,String content){
		log.info("添加前：sysBlackPhoneMap.size==="+ sysBlackPhoneMap.size());
		// The number is the key, so adding a number that is already listed replaces its stored id
		// and does not add a second entry.
		sysBlackPhoneMap.put(content, id);
		log.info("添加后：sysBlackPhoneMap.size==="+ sysBlackPhoneMap.size());
	}
	
	/**
	 * 通过指定ID删除系统黑名单中的号码
	 * @param id
	 * @return
	 */
	public boolean delBlackPhone(int id){
		// This is a linear scan by value, because the map is keyed by number and not by id. Only
		// the first entry with the id is removed.
		Set<Entry<String, Integer>> set = sysBlackPhoneMap.entrySet();
		for(Iterator<Entry<String, Integer>> it = set.iterator(); it.hasNext();){
			Entry<String, Integer> st = it.next();
			if(st.getValue()==id){
				it.remove();
				return true;
			}
		}
		return false;
	}
	

	/**
	 * 添加黑名单  大量提交失败的
	 * @param spId
	 * @param phone
	 * @return
	 */
	public VoiceBlackPhone addUserBlackList(int spId,String phone){
		VoiceBlackPhone blackPhone = new VoiceBlackPhone();
		blackPhone.setMdn(phone);
		blackPhone.setTargetId(spId);
		blackPhone.setDescption("大量提交失败加黑");
		blackPhone.setType(3);
		return blackPhoneDao.save(blackPhone);
	}
	
	/**
	 * 用户退订上行
	 * @param spId
	 * @param phone
	 * @return
	 */
	public VoiceBlackPhone tdForUser(int spId,String phone){
		VoiceBlackPhone blackPhone = new VoiceBlackPhone();
		blackPhone.setMdn(phone);
		blackPhone.setTargetId(spId);
		blackPhone.setDescption("用户退订上行");
		blackPhone.setType(3);
		return blackPhoneDao.save(blackPhone);
	}
	
	/**
	 * 用户退订上行，加入系统黑名单
	 * @param phone
	 * @return
	 */
	public VoiceBlackPhone tdForSystem(String phone){
		VoiceBlackPhone blackPhone = new VoiceBlackPhone();
		blackPhone.setMdn(phone);
		blackPhone.setTargetId(0);
		blackPhone.setDescption("用户退订上行");
		blackPhone.setType(1);
		return blackPhoneDao.save(blackPhone);
	}
	
	/**
	 * 加载通道黑名单列表
	 * @param channelId
	 */
	public void loadChannelBlackList(int  channelId){
		List<VoiceBlackPhone> channelBlackSet = blackPhoneDao.findByTypeAndTargetId(2, channelId);
		if(channelBlackSet!=null){
			channelBlackList.put(channelId, channelBlackSet);
		}
	}
	
	/**
	 * 根据通道ID，获取对应的通道黑名单
	 * @param channelId
	 * @return
	 */
	public List<VoiceBlackPhone> getChannelBlackList(int channelId){
		return channelBlackList.get(channelId);
	}
	
	/**
	 * 动态添加通道黑名单
	 * @param channelId
	 * @param id
	 * @param content
	 */
	public synchronized void addChannelBlackPhone(int channelId, int id, String content){
		// The list is copied, added to and put back rather than changed in place. A list already
		// handed out by getChannelBlackList therefore never changes under its holder.
		List<VoiceBlackPhone> list = getChannelBlackList(channelId);
		VoiceBlackPhone blackPhone = new VoiceBlackPhone();
		blackPhone.setId(id);
		blackPhone.setMdn(content);
		
		List<VoiceBlackPhone> temp = null;
		if(list==null){
			temp =  new ArrayList<>();
		}else{
			temp = new ArrayList<>(list);
		}		
		
		temp.add(blackPhone);
		channelBlackList.put(channelId, temp);
	}
	
	public synchronized boolean delChannelBlackPhone(int id){
		Set<Entry<Integer, List<VoiceBlackPhone>>>  set = channelBlackList.entrySet();
		for(Iterator<Entry<Integer, List<VoiceBlackPhone>>> it =set.iterator();it.hasNext();){
			Entry<Integer, List<VoiceBlackPhone>> entry  = it.next();
			int channelId = entry.getKey();
			List<VoiceBlackPhone> list = entry.getValue();
			if(list!=null && !list.isEmpty()){
				int index = 0;
				// If the id is not found, index ends equal to temp.size(). For example, with three
				// entries and no match, index is 3, so nothing is removed and the next channel is
				// searched.
				List<VoiceBlackPhone> temp = new ArrayList<>(list);
				for(VoiceBlackPhone blackPhone:temp){
					if(blackPhone.getId()==id){
						break;
					}else{
						index++;
					}
				}
				if(index<temp.size()){
					temp.remove(index);
					// The search stops at the first channel holding the id, so the same id under a
					// later channel stays.
					channelBlackList.put(channelId, temp);
					return true;
				}
			}
		}
		return false;
	}
	
	public List<VoiceBlackPhone> getSpBlackPhone(int spId){
		return blackPhoneDao.findSpBlackPhone(spId);
	}
	
	public void reloadSystemBlackList(){
		// The list loads into a new map, which replaces the live one when loading ends. Readers
		// keep the old list until then.
		loadSystemBalackPhone(new ConcurrentHashMap<>());
	}
	
	/**
	 * 从数据库读取系统黑名单到内存
	 * @param sysBlackPhoneMap
	 */
	public void loadSystemBalackPhone( Map<String, Integer> sysBlackPhoneMap){
		// The load runs on a new thread, so the caller returns before any rows are read.
		new Thread(() -> {
			int index = 0;

			  while(true) {				
				Sort sort = new Sort(Sort.Direction.ASC,"id");  	
				// Each page holds 1000 rows in ascending id order. For 2500 rows, pages 0, 1 and 2
				// return 1000, 1000 and 500 rows. Page 3 is empty and ends the loop, after three
				// 500 ms pauses.
				PageRequest pageRequest = new PageRequest(index, 1000, sort);
				Page<VoiceBlackPhone> page = blackPhoneDao.findByType(1, pageRequest);
				List<VoiceBlackPhone> lb = page.getContent();
				
				if(lb.size()<=0){
					break;
				}
				for(VoiceBlackPhone bp:lb){
					sysBlackPhoneMap.put(bp.getMdn(), bp.getId());									
				}
				
				index++;
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// An interrupt is printed and ignored, and loading goes on with the next page.
					e.printStackTrace();
				}	
				  
			  }

			log.info("load system black phone end . map 集合大小"+sysBlackPhoneMap.size());
			// This assignment publishes the finished map, and the field's volatile modifier makes
			// it visible to other threads.
			this.sysBlackPhoneMap = sysBlackPhoneMap;
		}).start();
	}
}

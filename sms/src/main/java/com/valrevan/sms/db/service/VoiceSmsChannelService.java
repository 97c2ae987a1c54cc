package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.VoiceSmsChannelDao;
import com.valrevan.sms.db.domain.VoiceSmsChannel;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VoiceSmsChannelService {
	
	public static final int HTTP_ID_CH = 1;
	public static final int HTTP_ID_TXHT = 2;

	@Autowired
	private VoiceSmsChannelDao channelDao;
	
	/**
	 * This map is filled at init and by reload and reloadChannel. Those only add or
	 * overwrite entries, so a channel deleted from the database stays in the map.
	 */
	private Map<Integer, VoiceSmsChannel> channelMap = new ConcurrentHashMap<>();
	
	
	@PostConstruct
	public void init() {
		List<VoiceSmsChannel> channelList = findAll();
		channelList.stream().forEach(channel -> channelMap.put(channel.getId(), channel));
	}
	
	public VoiceSmsChannel findOne(int channelId) {
		return channelDao.findOne(channelId);
	}

	public List<VoiceSmsChannel> findAll() {
		return channelDao.findAll();
	}
	
	/**
	 * 根据channelId查找指定通道
	 * @param id
	 * @return
	 */
	public VoiceSmsChannel getChannel(int id){
		// Like findOne, this queries the database on every call. findChannel reads the map instead
		// and gives null for an id that was never loaded.
		return channelDao.findOne(id);
	}
	
	
	/**
	 * 重新加载SmsChannel
	 */
	public void reload(){
		List<VoiceSmsChannel> channelList = findAll();
		channelList.stream().forEach(channel -> channelMap.put(channel.getId(), channel));
	}
	
	/**
	 * 根据template ID获得通道列表
	 * @param templateId
	 * @return
	 */
	public List<VoiceSmsChannel> findByTemplateId(int templateId) {
		return channelDao.findByTemplateId(templateId);
	}
	
	/**
	 * 从Map中获取指定的通道
	 * @param id
	 * @return
	 */
	public VoiceSmsChannel findChannel(int id){
		return channelMap.get(id);
	}
	
	/**
	 * 获取内存中的全部通道
	 * @return
	 */
	public List<VoiceSmsChannel> getChannelList(){
		Collection<VoiceSmsChannel> channelSet = channelMap.values();
		// The result is a new list in the map's iteration order. Changing it does not touch the map.
		return channelSet.stream().collect(Collectors.toList());
	}
	
	public void reloadChannel(){
		List<VoiceSmsChannel> channelList = findAll();
		channelList.stream().forEach(channel -> channelMap.put(channel.getId(), channel));
	}
}

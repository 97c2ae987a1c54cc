/*
 * Caches international SMS channels by id in a concurrent map that is filled at startup.
 * findChannel and getChannelList read the cache, while findOne, getChannel, findAll and
 * findByTemplateId query the DAO. reload only adds or replaces entries, while reloadChannel also
 * drops ids the store no longer returns. Both change the same map object in place.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.InterSmsChannelDao;
import com.valrevan.sms.db.domain.InterSmsChannel;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InterSmsChannelService {
	@Autowired
	private InterSmsChannelDao channelDao;

	/**
	 * A ConcurrentHashMap, so reload methods can change entries in place while request threads
	 * read it.
	 */
	private Map<Integer, InterSmsChannel> channelMap = new ConcurrentHashMap<Integer, InterSmsChannel>();
	
	@PostConstruct
	public void init() {
		List<InterSmsChannel> channelList = findAll();
		channelList.stream().forEach(c -> channelMap.put(c.getId(), c));

	}

	public InterSmsChannel findOne(int channelId) {
		return channelDao.findOne(channelId);
	}

	public List<InterSmsChannel> findAll() {
		return channelDao.findAll();
	}

	public InterSmsChannel getChannel(int id) {

		return channelDao.findOne(id);
	}

	/**
	 * Ids no longer in the store stay cached; use reloadChannel to remove them.
	 */
	public void reload() {
		List<InterSmsChannel> channelList = findAll();
		channelList.stream().forEach(c -> channelMap.put(c.getId(), c));
	}

	public InterSmsChannel findChannel(int id) {
		return channelMap.get(id);
	}

	public List<InterSmsChannel> getChannelList() {
		Collection<InterSmsChannel> channelSet = channelMap.values();
		// Returns a new list, so changes to it do not reach the cache.
		return channelSet.stream().collect(Collectors.toList());
	}
	
	/**
	 * Readers keep the same map reference. Channels are replaced first and only then are ids the
	 * store no longer returns removed, so findChannel never misses a channel that exists.
	 */
	public void reloadChannel() {
		List<InterSmsChannel> channelList = findAll();
		//基于map更新数据，而不是直接替换map
		channelList.stream().forEach(c -> channelMap.put(c.getId(), c));
		// retainAll on the keySet view removes the map entries themselves. For example, if the
		// cache holds ids 1, 2 and 3 and the store returns 1 and 3, entry 2 is removed.
		channelMap.keySet().retainAll(channelList.stream().map(InterSmsChannel::getId).collect(Collectors.toSet()));
	}
	
	public List<InterSmsChannel> findByTemplateId(int id) {
		
		return  channelDao.findByTemplateId(id);
	}
}

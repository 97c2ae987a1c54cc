/*
 * Keeps an in-memory cache of channels by id, plus a map from group id to the ids of that group's
 * channels, both built at startup from the channel DAO and the group and relation services.
 * findChannel, getChannelList and findByGroupId read only these caches, while findOne, getChannel,
 * findAll and findByTemplateId go to the store each time. loadChannelGroup rebuilds both caches as
 * new maps and swaps the references. reload and reloadChannel instead change the existing channel
 * map in place. findChannelSwt keeps its own single-channel cache, separate from the rest.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.ChannelDao;
import com.valrevan.sms.db.domain.Channel;
import com.valrevan.sms.db.domain.ChannelGroup;
import com.valrevan.sms.db.domain.ChannelGroupRelation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ChannelService {

	
	@Autowired
	private ChannelDao channelDao;
	@Autowired
	private ChannelGroupRelationService channelGroupRelationService;
	@Autowired
	private ChannelGroupService channelGroupService;
	
	/**
	 * Group id to channel ids, in the order the relation service returns them; it holds only ids
	 * that were in channelMap when the list was built.
	 */
	private Map<Integer,List<Integer>> map = new HashMap<Integer, List<Integer>>();
	
	private Map<Integer,Channel> channelMap = new HashMap<Integer,Channel>();
	
	/**
	 * Set by the first findChannelSwt call that gets a non-null channel; after that it is returned
	 * for every call, whatever id is passed.
	 */
	private Channel channelSwt = null;
	
	@PostConstruct
	public void init(){
		// channelMap must be filled before the group loop below, because each relation is checked
		// against it.
		List<Channel> channelList = findAll();
		
		channelList.stream().forEach(c ->channelMap.put(c.getId(), c));
		
		final List<ChannelGroup>  channelGroupList = channelGroupService.findAll();
		channelGroupList.forEach(channeGroup ->{
			int groupId = channeGroup.getId();
			List<Integer> list = new ArrayList<Integer>();
			List<ChannelGroupRelation> channelGroupRelationList = channelGroupRelationService.findByGroupId(groupId);
			channelGroupRelationList.forEach(channelGroupRelatio->{
				int channelId = channelGroupRelatio.getChannelId();
				Channel channel = channelMap.get(channelId);
				// Relations that point at a channel the store did not return are dropped from the
				// group list.
				if (channel != null){
					list.add(channel.getId());
				}
			});
			// A group with no usable relations still gets an empty list, so findByGroupId returns
			// an empty list for it rather than null.
			map.put(groupId, list);
		});
		
	}

	
	
	public Channel findOne(int channelId) {
		return channelDao.findOne(channelId);
	}

	public Channel save(Channel channel) {
		return channelDao.save(channel);
	}
	
	public List<Channel> findAll(){
		return channelDao.findAll();
	}
	
	public Channel getChannel(int id) {
		
		return channelDao.findOne(id);
	}

	/**
	 * Only adds or replaces entries in the live map; ids the store no longer returns stay cached
	 * until loadChannelGroup or reloadChannel removes them.
	 */
	public void reload() {
		List<Channel> channelList = findAll();
		channelList.stream().forEach(c ->{
			channelMap.put(c.getId(), c);
		});
	}
	
	
	/**
	 * 
	 * @return
	 *     返回没轮询路由
	 */
	public List<Channel> getChannelList() {
		// Copies the values into a new list, so callers may change the result without touching the
		// cache.
		Collection<Channel> channelSet = channelMap.values();
		return channelSet.stream().collect(Collectors.toList());
	}
	
	
	public Channel findChannel(int id) {
		return channelMap.get(id);
	}



	/**
	 * 
	 * @param groupId
	 * @return
	 * 	分组轮询路由
	 */
	public List<Channel> findByGroupId(int groupId) {
		List<Integer> list =  map.get(groupId);
		// An unknown group id gives null, while a known group with no channels gives an empty
		// list; callers must handle both.
		if (list == null){
			return null;
		}
		List<Channel> result = new ArrayList<>();
		list.forEach(c ->{
			// Ids are resolved against the current channelMap, so a channel removed after the
			// group list was built is skipped here.
			Channel channel = channelMap.get(c);
			if (channel != null ){
				result.add(channel);
			}
		});
		return result;
	}

	public void loadChannelGroup() {
		//构建数据临时空间防止其他线程取不到最新数据
		Map<Integer,Channel> channelMap = new HashMap<Integer, Channel>();
		List<Channel> channelList = findAll();
		channelList.forEach(c ->{
			channelMap.put(c.getId(), c);
		});
		// Channels are swapped before groups, so between here and the final swap readers see the
		// new channels with the old group lists.
		this.channelMap = channelMap;
		
		Map<Integer,List<Integer>> map = new HashMap<Integer, List<Integer>>();
		final List<ChannelGroup>  channelGroupList = channelGroupService.findAll();
		channelGroupList.forEach(channeGroup ->{
			int groupId = channeGroup.getId();
			List<Integer> list = new ArrayList<Integer>();
			List<ChannelGroupRelation> channelGroupRelationList = channelGroupRelationService.findByGroupId(groupId);
			channelGroupRelationList.forEach(channelGroupRelatio->{
				int channelId = channelGroupRelatio.getChannelId();
				Channel channel = channelMap.get(channelId);
				if (channel != null){
					list.add(channel.getId());
				}
			});
			map.put(groupId, list);
		});
		// Swapped last; findByGroupId then resolves these ids against the channel map published
		// above.
		this.map = map;
	}





	/**
	 * If the store no longer has the id, the cached entry is removed. If the channel is new, it is
	 * added. Otherwise the listed fields are copied onto the cached object.
	 */
	public void reloadChannel(int channelId) {
		Channel  channel = findOne(channelId);
		if (channel == null) {
		Channel	temp = channelMap.get(channelId);
		if (temp != null) {
			channelMap.remove(channelId);
		}
		return;
		}
		Channel	temp = channelMap.get(channelId);
		if (temp == null) {
				//原来没有，新添数据
				channelMap.put(channel.getId(), channel);
			}else {
				// Copying onto the cached object keeps every holder of that reference in step;
				// fields not listed here keep their old cached values.
				temp.setSmsCommonChargeNum(channel.getSmsCommonChargeNum());
				temp.setSmsLongChargeNum(channel.getSmsLongChargeNum());
				temp.setCarriersType(channel.getCarriersType());
				temp.setConfigName(channel.getConfigName());
				temp.setExtendNum(channel.getExtendNum());
				temp.setPackageNum(channel.getPackageNum());
				temp.setTps(channel.getTps());
				temp.setStatus(channel.getStatus());
				temp.setThreadNum(channel.getThreadNum());
				temp.setSignatureProcessing(channel.getSignatureProcessing());
				temp.setSendProvinces(channel.getSendProvinces());
				temp.setTemplateId(channel.getTemplateId());
				temp.setParameterTemplate(channel.getParameterTemplate());
				temp.setStatus(channel.getStatus());
				temp.setMaxQueueNum(channel.getMaxQueueNum());
				temp.setChannelMaxConnect(channel.getChannelMaxConnect());
			}
	}



	public List<Channel> findByTemplateId(int id) {
		
		return channelDao.findByTemplateId(id);
	}



	/**
	 * If the store returns null, channelSwt stays null and the next call queries the store again.
	 */
	public Channel findChannelSwt(int channelId) {
		if (channelSwt != null) {
			return channelSwt;
		}
		channelSwt = channelDao.findOne(channelId);
		return channelSwt;
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
}

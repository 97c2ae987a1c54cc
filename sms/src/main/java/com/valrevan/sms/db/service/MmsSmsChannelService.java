/*
 * Keeps an in-memory cache of SMS channels keyed by id, plus a map from each channel group id to
 * the ids of its member channels. Both are filled at startup from the channel DAO and the group
 * and relation services. Cache readers (findChannel, getChannelList, findByGroupId) never touch
 * the database, while findOne, getChannel, save, findAll and findByTemplateId pass straight to the
 * DAO. The refresh methods differ in scope: reload and reloadChannel() only add or overwrite
 * cached channels, loadChannelGroup swaps in a fresh channel map and rebuilds group lists, and
 * reloadChannel(int) syncs one entry.
 */
package com.valrevan.sms.db.service;

import com.valrevan.sms.db.dao.MmsSmsChannelDao;
import com.valrevan.sms.db.domain.MmsChannelGroup;
import com.valrevan.sms.db.domain.MmsChannelGroupRelation;
import com.valrevan.sms.db.domain.MmsSmsChannel;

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
public class MmsSmsChannelService {
	
	@Autowired
	private MmsSmsChannelDao channelDao;
	@Autowired
	private MmsChannelGroupRelationService channelGroupRelationService;
	@Autowired
	private MmsChannelGroupService channelGroupService;

	/**
	 * Group id to member channel ids, keeping only ids that were in channelMap when the list was
	 * built; entries are replaced by put but never removed.
	 */
	private Map<Integer,List<Integer>> map=new HashMap<Integer,List<Integer>>();
	/**
	 * Channel id to the cached channel object returned by the cache readers.
	 */
	private Map<Integer,MmsSmsChannel> channelMap=new HashMap<Integer,MmsSmsChannel>();

	/**
	 * Channels must be cached before groups are walked, because each relation is kept only if its
	 * channel is already in channelMap; for example, relations for group 3 naming channels 5 and
	 * 9, with only 5 in the channel table, give group 3 the list [5].
	 */
	@PostConstruct
	public void init() {
		List<MmsSmsChannel> channelList=findAll();
		channelList.stream().forEach(channel->channelMap.put(channel.getId(),channel));
		List<MmsChannelGroup> channelGroupList=channelGroupService.findAll();
		channelGroupList.forEach(channeGroup->{
			int groupId=channeGroup.getId();
			List<Integer> list=new ArrayList<Integer>();
			List<MmsChannelGroupRelation> channelGroupRelationList=channelGroupRelationService.findByGroupId(groupId);
			channelGroupRelationList.forEach(channelGroupRelation->{
				int channelId=channelGroupRelation.getChannelId();
				MmsSmsChannel channel=channelMap.get(channelId);
				if(channel!=null){
					list.add(channel.getId());
				}
			});
			map.put(groupId, list);
		});
	}
	
	/**
	 * Reads the database on every call, so it can differ from the cached copy returned by
	 * findChannel.
	 */
	public MmsSmsChannel findOne(int channelId) {
		return channelDao.findOne(channelId);
	}

	public MmsSmsChannel save(MmsSmsChannel channel) {
		return channelDao.save(channel);
	}

	public List<MmsSmsChannel> findAll() {
		return channelDao.findAll();
	}

	public MmsSmsChannel getChannel(int id) {
		return channelDao.findOne(id);
	}
	
	/**
	 * Adds new channels and overwrites existing entries with new objects, but a channel deleted
	 * from the database stays cached and group lists are left as they were.
	 */
	public void reload(){
		List<MmsSmsChannel> channelList=findAll();
		channelList.stream().forEach(channel->{
			channelMap.put(channel.getId(),channel);
		});
		
	}
	
	/**
	 * Copies the cached values into a new list, so callers can change the list without touching
	 * the cache; order follows HashMap iteration.
	 */
	public List<MmsSmsChannel> getChannelList(){
		Collection<MmsSmsChannel> channelSet=channelMap.values();
		return channelSet.stream().collect(Collectors.toList());
	}
	
	public MmsSmsChannel findChannel(int id){
		return channelMap.get(id);
	}
	
	public void reloadChannel(){
		List<MmsSmsChannel> channelList=findAll();
		channelList.stream().forEach(channel->channelMap.put(channel.getId(),channel));
	}
	
	/**
	 * Returns null for a group never loaded but an empty list for a known group whose channels are
	 * all gone; ids whose channel has since left channelMap are skipped at call time.
	 */
	public List<MmsSmsChannel> findByGroupId(int groupId){
		List<Integer> list=map.get(groupId);
		if(list==null) return null;
		List<MmsSmsChannel> result=new ArrayList<MmsSmsChannel>();
		list.forEach(channelId->{
			MmsSmsChannel channel=channelMap.get(channelId);
			if(channel!=null){
				result.add(channel);
			}
		});
		return result;
	}

	/**
	 * The new channel map is fully built before it replaces the field, so channels removed from
	 * the database drop out of the cache, unlike reload; groups that no longer exist keep their
	 * old lists because the group map is not cleared.
	 */
	public void loadChannelGroup(){
		Map<Integer,MmsSmsChannel> channelMap=new HashMap<Integer,MmsSmsChannel>();
		List<MmsSmsChannel> channelList=findAll();
		channelList.forEach(channel->channelMap.put(channel.getId(),channel));
		this.channelMap=channelMap;

		List<MmsChannelGroup> channelGroupList=channelGroupService.findAll();
		channelGroupList.forEach(channeGroup->{
			int groupId=channeGroup.getId();
			List<Integer> list=new ArrayList<Integer>();
			List<MmsChannelGroupRelation> channelGroupRelationList=channelGroupRelationService.findByGroupId(groupId);
			channelGroupRelationList.forEach(channelGroupRelation->{
				int channelId=channelGroupRelation.getChannelId();
				// Here channelMap is the local map built above, not the field, though both refer
				// to the same object after the assignment.
				MmsSmsChannel channel=channelMap.get(channelId);
				if(channel!=null){
					list.add(channel.getId());
				}
			});
			map.put(groupId, list);
		});
	}

	public List<MmsSmsChannel>findByTemplateId(int templateId){
		return channelDao.findByTemplateId(templateId);
	}

	/**
	 * Brings one cached channel in line with the database: it is dropped if the row is gone, added
	 * if not yet cached, and otherwise updated in place so any holder of the cached object sees
	 * the new values; group lists are not touched, so a newly added channel joins no group until
	 * loadChannelGroup runs.
	 */
	public void reloadChannel(int channelId){
		MmsSmsChannel channel=findOne(channelId);
		if(channel==null){
			MmsSmsChannel temp=channelMap.get(channelId);
			if(temp!=null){
				channelMap.remove(channelId);
			}
		}else{
			MmsSmsChannel temp=channelMap.get(channelId);
			if(temp==null){
				channelMap.put(channel.getId(),channel);
			}else{
				// Only these ten fields are copied; the id and any other fields keep their cached
				// values.
				temp.setCarriersType(channel.getCarriersType());
				temp.setConfigName(channel.getConfigName());
				temp.setExtendNum(channel.getExtendNum());
				temp.setPackageNum(channel.getPackageNum());
				temp.setTps(channel.getTps());
				temp.setStatus(channel.getStatus());
				temp.setThreadNum(channel.getThreadNum());
				temp.setSendProvinces(channel.getSendProvinces());
				temp.setTemplateId(channel.getTemplateId());
				temp.setParameterTemplate(channel.getParameterTemplate());
			}
		}

	}
	
}

/*
 * Keeps SMS send records in one Redis hash, "stat-report-time", whose field is the SMS id and
 * whose value is a StatReportTime as JSON. It also reads other Redis keys for an SP send marker, a
 * stats switch and per-minute send counts. insertStatReportTime writes records, getStatReportTime
 * fetches them in a batch by id, and remarkStatReportTime writes changed ones back under the same
 * field. The two scan methods read the whole hash and pick records by age since send time; only
 * the channel scan deletes old fields.
 */
package com.valrevan.sms.core.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valrevan.sms.common.utils.Helper;
import com.valrevan.sms.core.service.domain.StatReportTime;
import com.valrevan.sms.db.domain.SimpleSms;
import com.valrevan.sms.db.domain.Sms;
import com.valrevan.sms.redis.RedisKeyDefine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class StatRedisService {
	private static final Logger log = LoggerFactory.getLogger(StatRedisService.class);
	@Resource(name = "redisTemplate")
	private RedisTemplate<String, String> redis;

	/**
	 * True when the marker key set by spSendFiveCount is absent, meaning no call for this SP in
	 * the last five minutes; both methods must build the same key.
	 */
	public boolean isSpSendFiveNoMessage(int spId)  {
		String key = RedisKeyDefine.getKey("SMS-SP-SEND-COUNT-%s",spId);
		return redis.opsForValue().get(key) == null;
	}

	public void spSendFiveCount(int spId) {
		String key = RedisKeyDefine.getKey("SMS-SP-SEND-COUNT-%s", spId);
		// Each call overwrites the marker and restarts its five-minute lifetime.
		redis.opsForValue().set(key, "1", 5, TimeUnit.MINUTES);
	}
	
	/**
	 * Returns null when the hash is missing or empty. Otherwise it returns a list, possibly empty,
	 * of the given SPs' records older than timeOutSec but younger than twice that less one second;
	 * for timeOutSec = 60 that is 60000 < age < 119000 ms. Nothing is removed here.
	 */
	public List<StatReportTime> getStatSpReportTime(Set<Integer> spIds, long timeOutSec){
	    timeOutSec *= 1000; //秒转毫秒
        Calendar calender = Calendar.getInstance();
        long now = calender.getTimeInMillis();
		String key = "stat-report-time";
        Map<Object, Object>  map = redis.opsForHash().entries(key);
        List<StatReportTime> timeOutSms = null;
        if(map!=null && !map.isEmpty()){
			timeOutSms = new ArrayList<>();
            for(Map.Entry<Object, Object> entry : map.entrySet()){
			  StatReportTime statReportTime = JSONArray.parseObject((String)entry.getValue(), StatReportTime.class);
              //只检查指定SP的
              if(!spIds.contains(statReportTime.getSpId()))
                  continue;
              // Each stored record needs a send time, which insertStatReportTime copies from the
              // Sms.
              long submitTime = statReportTime.getSendTime().getTime();
              if(now - submitTime > timeOutSec && now - submitTime < timeOutSec * 2 - 1000) {
				  timeOutSms.add(statReportTime);
              }
            }
        }
		return timeOutSms;
    }

	/**
	 * Returns null on an empty hash; otherwise it returns records aged strictly between 30 and 59
	 * seconds, and deletes fields older than 120 seconds in one call. A record sent 45 s ago is
	 * returned, one sent 100 s ago is kept but not returned, and one sent 130 s ago is removed.
	 */
	public List<StatReportTime> getStatChannelReportTime(){
		Calendar calender = Calendar.getInstance();
		long now = calender.getTimeInMillis();
		String key = "stat-report-time";
		Map<Object, Object>  map = redis.opsForHash().entries(key);
		List<StatReportTime> timeOutSms = null;
		if(map!=null && !map.isEmpty()){
			timeOutSms = new ArrayList<>();
			List<String> needRemove = new ArrayList<>();
			for(Map.Entry<Object, Object> entry : map.entrySet()){
				StatReportTime statReportTime = JSONArray.parseObject((String)entry.getValue(), StatReportTime.class);
				long submitTime = statReportTime.getSendTime().getTime();
				if(now - submitTime > 30 * 1000 && now - submitTime < 59 * 1000) {
					timeOutSms.add(statReportTime);
				}
				if (now - submitTime > 120 * 1000){
					needRemove.add((String) entry.getKey());
				}
			}

			if (!needRemove.isEmpty())
				redis.opsForHash().delete(key, needRemove.toArray(new String[needRemove.size()]));
		}
		return timeOutSms;
	}
	
	 /**
	  * Builds all fields first and writes them with one putAll, overwriting any field with the
	  * same SMS id; if the list repeats an id, its last Sms wins.
	  */
	 public void insertStatReportTime(List<Sms> smsList){
	        Map<String, String> statReportTimeMap = new HashMap<>();
	        for(Sms sms : smsList){
                StatReportTime statReportTime = new StatReportTime();
                statReportTime.setMessageId(sms.getMessageId());
                statReportTime.setPackageId(sms.getPackageId());
                statReportTime.setSendChannelId(sms.getSendChannelId());
                statReportTime.setSendChannelName(sms.getSendChannelName());
                statReportTime.setSendTime(sms.getSendTime());
				statReportTime.setSmsId(sms.getId());
				statReportTime.setSpName(sms.getSpName());
				statReportTime.setSpId(sms.getSpId());
				statReportTime.setMobile(sms.getMobile());
                String statReportTimeJson = JSONArray.toJSONString(statReportTime);
                statReportTimeMap.put(statReportTime.getSmsId(), statReportTimeJson);
            }
            String key = "stat-report-time";
	        redis.opsForHash().putAll(key, statReportTimeMap);
        }

	/**
	 * Issues one multi-get for all ids. Ids with no field come back as null and are skipped, so
	 * the map holds only found records, keyed by the smsId inside each JSON. Any exception is
	 * logged and whatever was gathered so far is returned.
	 */
	public Map<String, StatReportTime> getStatReportTime(Collection<SimpleSms> smss){
		Map<String, StatReportTime> statReportTimeMap = new HashMap<>();
		try {
			String key = "stat-report-time";
			// 批量从缓存中获取报告时间记录
			List<Object> smsIds = smss.stream().map(SimpleSms::getId).collect(Collectors.toList());
			List<Object> statReportTimeJsonStringList = redis.opsForHash().multiGet(key, smsIds);
			for(Object object : statReportTimeJsonStringList) {
				if(object == null) {
					continue;
				}
				StatReportTime statReportTime = JSONArray.parseObject(String.valueOf(object), StatReportTime.class);
				statReportTimeMap.put(statReportTime.getSmsId(), statReportTime);
			}
		} catch (Exception e) {
			log.error("error", e);
		}
		return statReportTimeMap;
	}
	
	/**
	 * The map's keys are ignored: each record is stored under its own smsId, replacing the field
	 * written by insertStatReportTime.
	 */
	public void remarkStatReportTime(Map<String, StatReportTime> stringStatReportTimeMap) {
		if ( stringStatReportTimeMap.isEmpty() ) {
			return;
		}
		String key = "stat-report-time";
		Map<String, String> stringStringMap = new HashMap<>();
		stringStatReportTimeMap.values().forEach(statReportTime -> stringStringMap.put(statReportTime.getSmsId(), JSON.toJSONString(statReportTime)));
		redis.opsForHash().putAll(key, stringStringMap);
	}
	
	/**
	 * Reads one field of the STAT.SWITCH hash and treats any non-zero result of
	 * Helper.getIntValue, called with 0 as the default, as on.
	 */
	public boolean isStatReportTime() {
		String isStat = (String)redis.opsForHash().get("STAT.SWITCH", "REPORT.TIME.STAT");
		return Helper.getIntValue(isStat, 0) != 0;
	}
	
	/**
	 * Increments a per-minute field, formatted MMddHHmm, inside one hash per day of year. A count
	 * of 1 means a new minute field was just created, so the expiry is reset to two days at that
	 * point; the hash therefore lives two days past the latest minute with traffic.
	 */
	public void addStatMinuteSendCount(){
    	Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_YEAR);

		// SimpleDateFormat is not thread-safe, so one is made per call.
		SimpleDateFormat mmddhhmm = new SimpleDateFormat("MMddHHmm");
		String minute = mmddhhmm.format(new Date());
		String key1 = RedisKeyDefine.getKey("stat.send.count.day-%s", day);
		String key2 = RedisKeyDefine.getKey("stat.send.count.minute-%s", minute);
		long count = redis.opsForHash().increment(key1, key2, 1);
		if(count==1){
			redis.expire(key1, 2, TimeUnit.DAYS);
		}
	}
}

/*
 * Queues MmsSubmitRequest records as JSON in Redis lists named
 * MMS.QUEUE-CHNANEL-NEW-<channelId>-PRIORITY-<n>. Every push writes to the level held in priority
 * (1). brpopNew blocks while scanning prioritySize levels from highest to lowest, whereas brpop
 * reads only level 1 without waiting. Pushes go to the head and pops come from the tail, so each
 * list is FIFO. The Spring template and raw Jedis connections both act on the same keys.
 */
package com.valrevan.sms.redis.service;

import com.alibaba.fastjson.JSON;
import com.valrevan.sms.redis.message.MmsSubmitRequest;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.connection.jedis.JedisConnection;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;

@Component
public class MmsRedisQueueService {
	private static final Logger log = LoggerFactory.getLogger(MmsRedisQueueService.class);
	
	@Autowired
	private StringRedisTemplate redisTemplate;

	/**
	 * The fixed level used by every push and by brpop. Nothing in this class changes it.
	 */
	private int priority = 1;
	/**
	 * Defaults to 1, so brpopNew scans only the level-1 key that pushes fill. Raising it adds keys
	 * that nothing here writes to.
	 */
	@Value("${filter.mms.prioritySize:1}")
	private int prioritySize;

	@Resource(name = "jedisConnectionFactory")
	private JedisConnectionFactory jedisConnectionFactory;
	
	/**
	 * Serializes all requests and adds them to the channel's level-1 list in one LPUSH. Returns
	 * the new length.
	 */
	public long pushReport(int channelId, List<MmsSubmitRequest> list) {
		List<String> jsonList = list.stream().map(submitRequest -> JSON.toJSONString(submitRequest))
				.collect(Collectors.toList());
		String keyFormat = "MMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d";
		String key = String.format(keyFormat, channelId, priority);
		return redisTemplate.opsForList().leftPushAll(key, jsonList);
	}
	
	/**
	 * 按优先级从高到低阻塞弹出彩信消息，最多等待2秒
	 * @param channelId
	 * @return
	 */
	public MmsSubmitRequest brpopNew(int channelId) {
		JedisConnection jedisConnection = null;
		try {
			jedisConnection = jedisConnectionFactory.getConnection();
			String[] keys = new String[prioritySize];
			
			String keyFormat = "MMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d";
			for (int i = 0; i < prioritySize; i++) {
				// Fills keys from prioritySize down to 1, because BRPOP tries keys in argument
				// order.
				keys[i] = String.format(keyFormat, channelId,  prioritySize - i);
			}
			Jedis jedis = jedisConnection.getNativeConnection();
			// Waits up to 2 seconds across all levels. A missing or non-pair reply means nothing
			// arrived, and index 1 of a pair holds the JSON.
			List<String> list = jedis.brpop(2, keys);
			if (list == null || list.size() != 2) {
				return null;
			}
			
			String json = list.get(1);
			MmsSubmitRequest mmsSubmitRequest = JSON.parseObject(json, MmsSubmitRequest.class);
			return mmsSubmitRequest;
		} catch (Throwable e) {
			log.info("MmsRedisQueueService brpopNew error,", e);
		} finally {
			if (jedisConnection != null) {
				jedisConnection.close();
				jedisConnection = null;
			}
		}
		return null;
	}
	
	/**
	 * 彩信Redis队列，目前只使用一个优先级，所以不使用brpop函数进行优先级取值，直接非阻塞弹出
	 * @param channelId
	 * @return
	 */
	public MmsSubmitRequest brpop(int channelId) {
		try {
			// mms 队列
			String keyFormat = "MMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d";
			String key = String.format(keyFormat, channelId, priority);
			// RPOP returns null at once when the list is empty. Unlike brpopNew, this never waits.
			String json = redisTemplate.opsForList().rightPop(key);
			if (json == null) {
				return null;
			}
			
			MmsSubmitRequest mmsSubmitRequest = JSON.parseObject(json, MmsSubmitRequest.class);
			return mmsSubmitRequest;
		} catch (Throwable e) {
			log.info("MmsRedisQueueService brpop error,", e);
		}
		return null;
	}
	
	public long lpush(MmsSubmitRequest submitRequest) {
		Jedis jedis = null;
		JedisConnection jedisConnection = null;
		try {
			jedisConnection = jedisConnectionFactory.getConnection();
			jedis = jedisConnection.getNativeConnection();
			
			String json = JSON.toJSONString(submitRequest);
			String keyFormat = "MMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d";
			// The key comes from the request's channelId, and the level is always the priority
			// field.
			String key = String.format(keyFormat, submitRequest.getChannelId(), priority);
			long index = jedis.lpush(key, json);
			
			log.info("短信消息存入Redis队列，队列当前：{}，{}", index, submitRequest);
			return index;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (jedisConnection != null) {
				jedisConnection.close();
			} 
		}
	}
	
	public void addMmsSmsAudit() {
		// INCR by 1 on the counter. Redis creates the key at 0 if it is missing, and the new value
		// is ignored.
		redisTemplate.opsForValue().increment("MMS.SMS.PACKAGE.AUDIT", 1);
	}
}

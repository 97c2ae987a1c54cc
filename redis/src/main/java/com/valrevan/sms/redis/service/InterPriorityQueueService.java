/*
 * Keeps one Redis list per channel and priority level, named
 * SMS.QUEUE-CHNANEL-NEW-<channelId>-PRIORITY-<n>, with n from 1 to prioritySize. The lists hold
 * InterSubmitRequest records as JSON. Producers push at the head after clamping the priority.
 * Consumers pop from the tail, trying the highest n first, so larger priorities are served earlier
 * and each list stays FIFO. Most methods borrow a native Jedis connection from the factory and
 * close it in finally; one brpop uses a connection supplied by the caller. get and getQueueSize
 * only read.
 */
package com.valrevan.sms.redis.service;

import com.alibaba.fastjson.JSON;
import com.valrevan.sms.redis.RedisConnection;
import com.valrevan.sms.redis.message.InterSubmitRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.connection.jedis.JedisConnection;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;

@Component
public class InterPriorityQueueService {
	private static final Logger log = LoggerFactory.getLogger(InterPriorityQueueService.class);

	/**
	 * The number of priority levels, defaulting to 10. It caps priorities on push and sets how
	 * many keys each read scans.
	 */
	@Value("${filter.prioritySize:10}")
	private int prioritySize;

	@Resource(name = "jedisConnectionFactory")
	private JedisConnectionFactory jedisConnectionFactory;

	@Resource(name = "redisTemplate")
	private RedisTemplate<String, String> redis;

	/**
	 * Priority 0 becomes 1, and anything above prioritySize becomes prioritySize. With the default
	 * of 10: 0 becomes 1, 15 becomes 10, and 4 stays 4.
	 */
	public long leftPushAll(List<InterSubmitRequest> list, int priority, int channelId) {
		if (priority == 0) {
			priority = 1;
		}
		if (priority > prioritySize) {
			priority = prioritySize;
		}
		try {

			List<String> jsonList = list.stream().map(submitRequest -> JSON.toJSONString(submitRequest))
					.collect(Collectors.toList());

			String key = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, priority);

			// A single LPUSH of all items, so later items end up nearer the head and the first
			// element of list is popped first. Returns the new length, or -1 on any failure.
			return redis.opsForList().leftPushAll(key, jsonList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Works on the caller's list and removes each item once Redis confirms it. If Redis fails
	 * partway, the list still holds the items not yet pushed.
	 */
	public long lpush(List<InterSubmitRequest> list, int priority, int channelId) {
		if (priority == 0) {
			priority = 1;
		}
		if (priority > prioritySize) {
			priority = prioritySize;
		}

		Jedis jedis = null;
		JedisConnection jedisConnection = null;
		try {

			long index = 0;

			jedisConnection = jedisConnectionFactory.getConnection();
			jedis = jedisConnection.getNativeConnection();

			for (int i = 0; i < list.size(); i++) {
				InterSubmitRequest submitRequest = list.get(i);
				String json = JSON.toJSONString(submitRequest);

				String key = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, priority);

				// LPUSH returns the list length after the insert, which is at least 1 when the
				// push succeeds.
				index = jedis.lpush(key, json);

				if (index > 0) {
					// 如果存入成功，从list中删除
					list.remove(i);
				}

				// 手工删除元素，则需要同步调整索引
				i--;
				log.info("短信消息存入Redis队列，队列当前：{}，{}，list size = {}", index, submitRequest, list.size());
			}

			// Returns the length after the last push, or 0 when list was empty.
			return index;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (jedisConnection != null) {
				// Closing the JedisConnection releases the native connection, so jedis must not be
				// used after this point.
				jedisConnection.close();
			}
		}
	}

	/**
	 * Clamps the request's own priority in place, so the caller sees the adjusted value. The key
	 * is chosen from the request's channelId.
	 */
	public long lpush(InterSubmitRequest submitRequest) {
		if (submitRequest.getPriority() == 0) {
			submitRequest.setPriority(1);
		}
		if (submitRequest.getPriority() > prioritySize) {
			submitRequest.setPriority(prioritySize);
		}

		Jedis jedis = null;
		JedisConnection jedisConnection = null;
		try {

			jedisConnection = jedisConnectionFactory.getConnection();

			jedis = jedisConnection.getNativeConnection();

			String json = JSON.toJSONString(submitRequest);

			String key = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", submitRequest.getChannelId(),
					submitRequest.getPriority());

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

	/**
	 * Uses a connection owned by the caller. It is closed only when an exception occurs, not on
	 * success or timeout, so the caller must replace it after a failure.
	 */
	public InterSubmitRequest brpop(RedisConnection redisConnection, int channelId) {
		try {

			// Keys run from prioritySize down to 1, and BRPOP checks keys in the order given. With
			// 3 levels the order is -3, -2, -1, so the highest non-empty level is popped.
			String[] keys = new String[prioritySize];
			for (int i = 0; i < prioritySize; i++) {
				keys[i] = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, prioritySize - i);
			}

			Jedis jedis = redisConnection.getJedisConnection().getNativeConnection();

			// Blocks for up to 2 seconds. A successful reply is [key, value], so index 1 holds the
			// JSON; a timeout gives no such pair.
			List<String> list = jedis.brpop(2, keys);

			if (list == null || list.size() != 2) {
				return null;
			}

			String json = list.get(1);

			InterSubmitRequest interSubmitRequest = JSON.parseObject(json, InterSubmitRequest.class);

			return interSubmitRequest;
		} catch (Exception e) {
			e.printStackTrace();

			redisConnection.close();

			return null;
		}
	}

	/**
	 * The same pop as above, but on a freshly borrowed connection that is always closed
	 * afterwards.
	 */
	public InterSubmitRequest brpop(int channelId) {

		Jedis jedis = null;

		JedisConnection jedisConnection = null;
		try {

			jedisConnection = jedisConnectionFactory.getConnection();

			jedis = jedisConnection.getNativeConnection();

			String[] keys = new String[prioritySize];
			for (int i = 0; i < prioritySize; i++) {
				keys[i] = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, prioritySize - i);
			}

			List<String> list = jedis.brpop(2, keys);

			if (list == null || list.size() != 2) {
				return null;
			}

			String json = list.get(1);

			InterSubmitRequest interSubmitRequest = JSON.parseObject(json, InterSubmitRequest.class);

			return interSubmitRequest;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (jedisConnection != null) {
				jedisConnection.close();
			}
		}
	}

	/**
	 * Peeks without removing anything. Walks from level 1 upward, reading from the head of each
	 * non-empty list with LRANGE 0..need-1, until size strings are gathered. For example, with
	 * size 5, 3 items at level 1 and 10 at level 2, it takes 3 and then 2.
	 */
	public List<String> get(int channelId, int size) {
		List<String> list = new ArrayList<String>();

		Jedis jedis = null;

		JedisConnection jedisConnection = null;
		try {
			jedisConnection = jedisConnectionFactory.getConnection();
			jedis = jedisConnection.getNativeConnection();

			for (int i = 0; i < prioritySize; i++) {
				String key = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, i + 1);

				int needCount = size - list.size();
				if (needCount <= 0) {
					return list;
				}

				long length = jedis.llen(key);
				if (length > 0) {

					int count = needCount - 1;
					List<String> lt = jedis.lrange(key, 0, count);

					list.addAll(lt);
				}

			}

			return list;
		} catch (Exception e) {
			// On error, returns whatever was gathered before the failure.
			e.printStackTrace();
			return list;
		} finally {
			if (jedisConnection != null) {
				jedisConnection.close();
			}
		}
	}

	/**
	 * 根据通道ID，每次获取指定条数的消息；
	 * @param channelId
	 * @param size
	 * @return
	 */
	public List<InterSubmitRequest> getSubmitRequestList(int channelId, int size) {

		List<String> list = get(channelId, size);
		
		// A single malformed string makes the stream throw, so the whole call fails instead of
		// skipping that entry.
		List<InterSubmitRequest> submitList = list.stream().map(str -> JSON.parseObject(str, InterSubmitRequest.class))
				.collect(Collectors.toList());
		
		return submitList;
	}

	/**
	 * 获取当前通道队列中的消息数量
	 * @param channelId
	 * @return
	 */
	public int getQueueSize(int channelId) {

		int size = 0;
		Jedis jedis = null;

		JedisConnection jedisConnection = null;
		try {
			jedisConnection = jedisConnectionFactory.getConnection();

			jedis = jedisConnection.getNativeConnection();

			for (int i = 0; i < prioritySize; i++) {
				String key = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, i + 1);

				long length = jedis.llen(key);

				// Sums LLEN over every level. If an error occurs, the partial sum is returned.
				size += length;
			}

			return size;
		} catch (Exception e) {
			e.printStackTrace();
			return size;
		} finally {
			if (jedisConnection != null) {
				jedisConnection.close();
			}
		}
	}

	public void addInterSmsAudit() {
		// INCR by 1. Redis creates a missing key at 0 first, and the new value is discarded here.
		redis.opsForValue().increment("INTER.SMS.PACKAGE.AUDIT", 1);
	}
}

/*
 * Holds SMS submit requests in Redis lists, one list per channel and priority number from 1 to
 * prioritySize, named by the pattern "SMS.QUEUE-CHNANEL-NEW-<channel>-PRIORITY-<n>". Producers
 * clamp the priority, serialize requests to JSON and push them at the left. Consumers blocking-pop
 * from the right, so each list is first in, first out, and they offer the keys from the highest
 * number down, so a higher priority number is served first. Most methods borrow a native Jedis
 * connection from the factory and close it in finally. The brpop(RedisConnection, int) method
 * instead uses the caller's connection.
 */
package com.valrevan.sms.redis.service;

import com.alibaba.fastjson.JSON;
import com.valrevan.sms.redis.RedisConnection;
import com.valrevan.sms.redis.message.PackageOldFullCorpIdFullNewCorpId;
import com.valrevan.sms.redis.message.SubmitRequest;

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
public class PriorityQueueService {
	private static final Logger log = LoggerFactory.getLogger(PriorityQueueService.class);

	/**
	 * Number of priority lists per channel, default 10. Every key loop covers 1..prioritySize, so
	 * lowering it while lists still hold data leaves the higher-numbered lists unread.
	 */
	@Value("${filter.prioritySize:10}")
	private int						prioritySize;
	@Resource(name = "jedisConnectionFactory")
	private JedisConnectionFactory	jedisConnectionFactory;
	@Resource(name = "redisTemplate")
	private RedisTemplate<String, String> redis;

	/**
	 * Clamps priority 0 to 1 and anything above prioritySize down to it; negative values pass
	 * through unchanged. With the default of 10, priority 15 goes to list 10.
	 */
	public long leftPushAll(List<SubmitRequest> list, int priority, int channelId) {
		if (priority == 0) {
			priority = 1;
		}
		if (priority > prioritySize) {
			priority = prioritySize;
		}
		
		try {
			// Each request becomes one JSON string, and the whole batch is pushed in a single
			// LPUSH.
			List<String> jSONStringList = list.stream().map(i -> JSON.toJSONString(i)).collect(Collectors.toList());
			String key = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, priority);
			// LPUSH replies with the list length after the push. Any exception is printed and -1
			// is returned instead.
			return redis.opsForList().leftPushAll(key, jSONStringList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Pushes requests one at a time on one native connection and logs each push. The result is the
	 * reply of the last LPUSH, or -1 if an exception was raised.
	 */
	public long lpush(List<SubmitRequest> list, int priority, int channelId) {
		if (priority == 0)
			priority = 1;
		if (priority > prioritySize)
			priority = prioritySize;
		String key;

		JedisConnection jedisConnection = null;
		Jedis jedis = null;
		try {
			long index = 0;
			// The connection is released in finally on both the success and the error path.
			jedisConnection = jedisConnectionFactory.getConnection();
			jedis = jedisConnection.getNativeConnection();
			for (int i = 0; i < list.size(); i++) {
				SubmitRequest request = list.get(i);
				String jsonTxt = JSON.toJSONString(request);
				key = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, priority);

				// LPUSH replies with the new length, which is at least 1 on success. Element i is
				// then removed and i-- holds the index at 0, so the loop drains the caller's list
				// from front to back and leaves it empty.
				index = jedis.lpush(key, jsonTxt);
				if (index > 0) {
					list.remove(i);
				}
				i--;
				log.info("短信消息存入Redis队列，队列当前：{}，{}，list size = {}", index, request, list.size());
			}
			return index;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jedisConnection != null) {
				jedisConnection.close();
			}
		}
		return -1;
	}

	/**
	 * Clamps the priority on the request object itself, so the stored JSON carries the clamped
	 * value. The target list comes from the request's own channel id.
	 */
	public long lpush(SubmitRequest request) {
		if (request.getPriority() == 0)
			request.setPriority(1);
		if (request.getPriority() > prioritySize)
			request.setPriority(prioritySize);
		String key;

		JedisConnection jedisConnection = null;
		Jedis jedis = null;
		try {
			jedisConnection = jedisConnectionFactory.getConnection();
			jedis = jedisConnection.getNativeConnection();
			String jsonTxt = JSON.toJSONString(request);
			key = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", request.getChannelId(), request.getPriority());

			long index = jedis.lpush(key, jsonTxt);
			log.info("短信消息存入Redis队列，队列当前：{}，{}", index, request);
			return index;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jedisConnection != null) {
				jedisConnection.close();
			}
		}
		return -1;
	}

	/**
	 * Takes the caller's connection and does not close it on success. It is closed only when an
	 * exception occurs. Returns null on timeout or on error.
	 */
	public SubmitRequest brpop(RedisConnection redisConnection, int channelId) {
		try {
			// With prioritySize 3 and channel 7, keys becomes [...-7-PRIORITY-3, ...-7-PRIORITY-2,
			// ...-7-PRIORITY-1].
			String[] keys = new String[prioritySize];
			for (int i = 0; i < prioritySize; i++) {
				keys[i] = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, (prioritySize - i));
			}
			// BRPOP waits up to 2 seconds and pops from the first non-empty key in array order.
			// Its reply is a pair [key, value], so the payload is at index 1.
			List<String> list = redisConnection.getJedisConnection().getNativeConnection().brpop(2, keys);
			// A timeout gives no reply, so null is returned rather than blocking again.
			if (list == null || list.size() != 2) {
				return null;
			}
			String jsonTxt = list.get(1);
			SubmitRequest request = JSON.parseObject(jsonTxt, SubmitRequest.class);
			return request;
		} catch (Exception e) {
			e.printStackTrace();
			redisConnection.close();
		}
		return null;
	}
	
	/**
	 * Does the same highest-first blocking pop as brpop(RedisConnection, int) on a borrowed
	 * connection. Every Throwable is logged through the logger, and null is returned for a timeout
	 * or a failure.
	 */
	public SubmitRequest brpopNew(int channelId) {
		JedisConnection jedisConnection = null;
		try {
			jedisConnection = jedisConnectionFactory.getConnection();
			String[] keys = new String[prioritySize];
			for (int i = 0; i < prioritySize; i++) {
				keys[i] = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, (prioritySize - i));
			}
			List<String> list = jedisConnection.getNativeConnection().brpop(2, keys);
			if (list == null || list.size() != 2) {
				return null;
			}
			String jsonTxt = list.get(1);
			SubmitRequest request = JSON.parseObject(jsonTxt, SubmitRequest.class);
			return request;
		} catch (Throwable e) {
			log.info("PriorityQueueService brpopNew error,", e);
		} finally {
			if (jedisConnection != null) {
				jedisConnection.close();
				jedisConnection = null;
			}
		}
		return null;
	}

	/**
	 * Does the same highest-first blocking pop, using the native Jedis handle of a borrowed
	 * connection.
	 */
	@Deprecated
	public SubmitRequest brpop(int channelId) {
		JedisConnection jedisConnection = null;
		Jedis jedis = null;
		try {
			jedisConnection = jedisConnectionFactory.getConnection();
			jedis = jedisConnection.getNativeConnection();
			String[] keys = new String[prioritySize];
			for (int i = 0; i < prioritySize; i++) {
				keys[i] = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, (prioritySize - i));
			}
			List<String> list = jedis.brpop(2, keys);
			if (list == null || list.size() != 2) {
				return null;
			}
			String jsonTxt = list.get(1);
			SubmitRequest request = JSON.parseObject(jsonTxt, SubmitRequest.class);
			return request;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jedisConnection != null) {
				jedisConnection.close();
			}
		}
		return null;
	}

	/**
	 * Reads without removing anything. Walks priorities from 1 upward and takes up to the
	 * remaining count from the left of each list, the most recently pushed end. Example with size
	 * 5: list 1 holds 3 and list 2 holds 4, so 3 come from list 1 and LRANGE 0..1 adds 2 from list
	 * 2. A size of 0 or less returns an empty list.
	 */
	@Deprecated
	public List<String> get(int channelId, int size) {
		List<String> list = new ArrayList<String>();
		String key;
		JedisConnection jedisConnection = null;
		Jedis jedis = null;
		try {
			jedisConnection = jedisConnectionFactory.getConnection();
			jedis = jedisConnection.getNativeConnection();
			for (int i = 0; i < prioritySize; i++) {
				key = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, (i + 1));
				int needCount = size - list.size();
				if (needCount <= 0) {
					return list;
				}
				long count = jedis.llen(key);
				if (count > 0) {
					List<String> lt = jedis.lrange(key, 0, needCount - 1);
					list.addAll(lt);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jedisConnection != null) {
				jedisConnection.close();
			}
		}
		return list;
	}

	/**
	 * Parses every entry returned by get. A malformed entry throws out of this method, because
	 * nothing catches it here.
	 */
	@Deprecated
	public List<SubmitRequest> getSubmitRequestList(int channelId, int size) {
		List<String> list = get(channelId, size);
		List<SubmitRequest> submitList = list.stream()
				.map(i -> JSON.parseObject(i, SubmitRequest.class)).collect(Collectors.toList());
		return submitList;
	}
	
	/**
	 * Sums LLEN over every priority list of the channel. If an error occurs partway, the partial
	 * sum reached so far is returned.
	 */
	public int getQueueSize(int channelId) {
		int queueSize = 0;
		String key;
		JedisConnection jedisConnection = null;
		Jedis jedis = null;
		try {
			jedisConnection = jedisConnectionFactory.getConnection();
			jedis = jedisConnection.getNativeConnection();
			for (int i = 0; i < prioritySize; i++) {
				key = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, (i + 1));
				long count = jedis.llen(key);
				queueSize += count;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jedisConnection != null) {
				jedisConnection.close();
			}
		}
		return queueSize;
	}

	// 转移队列
	@Deprecated
	public int queueTransfer(int srcChannelId, int destChannelId, int size) {
		// Moves up to size requests from one channel to another, priority by priority starting at
		// 1. Returns how many were moved, which is also the count reached before an exception.
		String srcKey;
		String destKey;
		int popCount = 0;
		JedisConnection jedisConnection = null;
		Jedis jedis = null;
		try {
			jedisConnection = jedisConnectionFactory.getConnection();
			jedis = jedisConnection.getNativeConnection();
			for (int i = 0; i < prioritySize; i++) {
				srcKey = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", srcChannelId, (i + 1));
				destKey = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", destChannelId, (i + 1));

				int needCount = size - popCount;
				for (int j = 0; j < needCount; j++) {
					// LPOP takes the newest source entry and LPUSH puts it at the destination
					// head. Source [c,b,a], where a is oldest, becomes destination [a,b,c], so a
					// later RPOP yields c first.
					String jsonTxt = jedis.lpop(srcKey);
					if (jsonTxt == null) {
						break;
					}
					popCount++;
					jedis.lpush(destKey, jsonTxt);
				}
				// Returns as soon as the requested count is reached, without touching higher
				// priorities.
				if (popCount >= size) {
					return popCount;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jedisConnection != null) {
				jedisConnection.close();
			}
		}
		return popCount;
	}

	/**
	 * INCRBY on a missing key starts from 0, so the first call stores 1.
	 */
	public void addSmsAudit() {
		redis.opsForValue().increment("SMS.PACKAGE.AUDIT", 1L);
	}

	/**
	 * Does the same highest-first blocking pop as brpop(int).
	 */
	@Deprecated
	public SubmitRequest brpop_temp(int channelId) {
		JedisConnection jedisConnection = null;
		Jedis jedis = null;
		try {
			jedisConnection = jedisConnectionFactory.getConnection();
			jedis = jedisConnection.getNativeConnection();
			String[] keys = new String[prioritySize];
			for (int i = 0; i < prioritySize; i++) {
				keys[i] = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, (prioritySize - i));
			}
			List<String> list = jedis.brpop(2, keys);
			if (list == null || list.size() != 2) {
				return null;
			}
			String jsonTxt = list.get(1);
			SubmitRequest request = JSON.parseObject(jsonTxt, SubmitRequest.class);
			return request;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jedisConnection != null) {
				jedisConnection.close();
			}
		}
		return null;
	}

	/**
	 * Watches only one list. currPriority is used as given, without the clamping the push methods
	 * apply.
	 */
	@Deprecated
	public SubmitRequest brpop_temp(int channelId, int currPriority) {
		JedisConnection jedisConnection = null;
		Jedis jedis = null;
		try {
			jedisConnection = jedisConnectionFactory.getConnection();
			jedis = jedisConnection.getNativeConnection();
			String[] keys = new String[1];
			keys[0] = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, currPriority);

			List<String> list = jedis.brpop(2, keys);
			if (list == null || list.size() != 2) {
				return null;
			}
			String jsonTxt = list.get(1);
			SubmitRequest request = JSON.parseObject(jsonTxt, SubmitRequest.class);
			return request;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jedisConnection != null) {
				jedisConnection.close();
			}
		}
		return null;
	}
	
	/**
	 * Non-blocking RPOP of one corp-id mapping record. Returns null when the list is empty or when
	 * any Throwable is logged.
	 */
	public PackageOldFullCorpIdFullNewCorpId popPackageCorpIds(){
		JedisConnection jedisConnection = null;
		try {
			jedisConnection = jedisConnectionFactory.getConnection();
			String result = jedisConnection.getNativeConnection().rpop("PACKAGE.OLDCORPID.NEWCORPID");
			if(result != null){
				PackageOldFullCorpIdFullNewCorpId packageOldCorpIdNewCorpId = JSON.parseObject(result, PackageOldFullCorpIdFullNewCorpId.class);
				return packageOldCorpIdNewCorpId;
			}
		} catch (Throwable e) {
			log.info("PriorityQueueService popPackageCorpIds error,",e);
		} finally {
			if (jedisConnection != null) {
				jedisConnection.close();
				jedisConnection = null;
			}
		}
		return null;
	}
}

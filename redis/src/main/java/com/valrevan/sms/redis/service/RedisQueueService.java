/*
 * Queues status reports and deliver messages per account in Redis lists keyed by account name, and
 * reads submit requests from a channel's priority-1 list. Writers LPUSH JSON and readers pipeline
 * RPOPs, so each list is consumed oldest first. Readers skip empty pops and print errors instead
 * of throwing, and return whatever they managed to parse.
 */
package com.valrevan.sms.redis.service;

import com.alibaba.fastjson.JSON;
import com.valrevan.sms.redis.message.RedisDeliverMessage;
import com.valrevan.sms.redis.message.RedisReportMessage;
import com.valrevan.sms.redis.message.SubmitRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.StringRedisConnection;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class RedisQueueService {
	private static final Logger log = LoggerFactory.getLogger(RedisQueueService.class);

	@Resource(name = "redisTemplate")
	private StringRedisTemplate redisTemplate;

	/**
	 * Copies the arguments into a report message and queues it through
	 * pushReport(RedisReportMessage). The single messageId is stored through setMessageIds.
	 */
	public long pushReport(String spAccount, String spJoinNumber, String mobile, String packageId, String reason,
			int result, String smsId, int spId, Date date, String corpId, String messageId) {
		RedisReportMessage redisReportMessage = new RedisReportMessage();
		redisReportMessage.setAccount(spAccount);
		redisReportMessage.setMobile(mobile);
		redisReportMessage.setPackageId(packageId);
		redisReportMessage.setReason(reason);
		redisReportMessage.setResult(result);
		redisReportMessage.setSmsId(smsId);
		redisReportMessage.setSpId(spId);
		redisReportMessage.setTime(date);
		redisReportMessage.setCorpId(corpId);
		redisReportMessage.setSpJoinNumber(spJoinNumber);
		redisReportMessage.setMessageIds(messageId);
		return pushReport(redisReportMessage);
	}

	public long pushReport(RedisReportMessage redisReportMessage) {
		String account = redisReportMessage.getAccount();
		// String.format renders a null account as "null", giving the key SMS.USER-null-REPORT.
		String redisKey = String.format("SMS.USER-%s-REPORT", account);

		String jsonTxt = JSON.toJSONString(redisReportMessage);
		long index = redisTemplate.opsForList().leftPush(redisKey, jsonTxt);
		return index;
	}

	/**
	 * A null or empty collection returns before any Redis call. LPUSH of [r1,r2] leaves the list
	 * as [r2,r1], so RPOP still returns r1 first.
	 */
	public void pushReport(String account, Collection<RedisReportMessage> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		String redisKey = String.format("SMS.USER-%s-REPORT", account);
		ArrayList<String> redisList = new ArrayList<String>();
		String jsonTxt;

		for (RedisReportMessage redisReportMessage : list) {
			jsonTxt = JSON.toJSONString(redisReportMessage);
			redisList.add(jsonTxt);
		}
		redisTemplate.opsForList().leftPushAll(redisKey, redisList);
	}

	/**
	 * Serializes all messages and pushes them in one LPUSH. Returns the list length after the
	 * push.
	 */
	public long pushDeliver(String account, List<RedisDeliverMessage> list) {
		String redisKey = String.format("SMS.USER-%s-DELIVER", account);
		ArrayList<String> redisList = new ArrayList<String>();
		String jsonTxt;

		for (RedisDeliverMessage redisDeliverMessage : list) {
			jsonTxt = JSON.toJSONString(redisDeliverMessage);
			redisList.add(jsonTxt);
		}
		long index = redisTemplate.opsForList().leftPushAll(redisKey, redisList);

		return index;
	}

	/**
	 * Sends size RPOPs in one pipelined round trip. A pop on an empty list yields null in the
	 * results. With size 5 and 2 stored reports, the results are [x,y,null,null,null] and 2
	 * reports come back. A size of 0 or less sends nothing.
	 */
	public List<RedisReportMessage> popReport(String account, int size) {
		List<RedisReportMessage> list = new ArrayList<RedisReportMessage>();
		try {
			final String key = String.format("SMS.USER-%s-REPORT", account);
			List<Object> lt = redisTemplate.executePipelined(new RedisCallback<String>() {
				@Override
				public String doInRedis(RedisConnection connection) throws DataAccessException {
					// The cast holds because a StringRedisTemplate hands its callbacks a
					// StringRedisConnection.
					StringRedisConnection stringRedisConn = (StringRedisConnection) connection;
					for (int i = 0; i < size; i++) {
						stringRedisConn.rPop(key);
					}
					return null;
				}
			});

			for (Object object : lt) {
				if (object != null) {
					try {
						// An entry that fails to parse is printed and left out of the result. Its
						// RPOP has already removed it from the list.
						RedisReportMessage report = JSON.parseObject((String) object, RedisReportMessage.class);
						list.add(report);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public long pushDeliver(RedisDeliverMessage redisDeliverMessage) {
		String account = redisDeliverMessage.getAccount();
		String redisKey = String.format("SMS.USER-%s-DELIVER", account);
		String jsonTxt = JSON.toJSONString(redisDeliverMessage);
		return redisTemplate.opsForList().leftPush(redisKey, jsonTxt);
	}

	/**
	 * Mirrors popReport on the account's deliver list.
	 */
	public List<RedisDeliverMessage> popDeliver(String account, int size) {
		List<RedisDeliverMessage> list = new ArrayList<RedisDeliverMessage>();
		try {
			final String key = String.format("SMS.USER-%s-DELIVER", account);
			List<Object> lt = redisTemplate.executePipelined(new RedisCallback<String>() {
				@Override
				public String doInRedis(RedisConnection connection) throws DataAccessException {
					StringRedisConnection stringRedisConn = (StringRedisConnection) connection;
					for (int i = 0; i < size; i++) {
						stringRedisConn.rPop(key);
					}
					return null;
				}
			});
			for (Object object : lt) {
				if (object != null) {
					try {
						RedisDeliverMessage deliver = JSON.parseObject((String) object, RedisDeliverMessage.class);
						list.add(deliver);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Reads only the priority-1 list of the channel. The channel id is joined in as text, not
	 * formatted as a number.
	 */
	public List<SubmitRequest> popSms(String channelId, int size) {
		List<SubmitRequest> list = new ArrayList<SubmitRequest>();
		try {
			final String key = "SMS.QUEUE-CHNANEL-NEW-" + channelId + "-PRIORITY-1";
			List<Object> lt = redisTemplate.executePipelined(new RedisCallback<String>() {
				@Override
				public String doInRedis(RedisConnection connection) throws DataAccessException {
					StringRedisConnection stringRedisConn = (StringRedisConnection) connection;
					for (int i = 0; i < size; i++) {
						stringRedisConn.rPop(key);
					}
					return null;
				}
			});
			for (Object object : lt) {
				if (object != null) {
					try {
						SubmitRequest submitRequest = JSON.parseObject((String) object, SubmitRequest.class);
						list.add(submitRequest);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
}

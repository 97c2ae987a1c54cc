/*
 * Counts repeated SMS content per SP over a sliding ten-minute window kept in per-minute hashes,
 * and keeps a set of blacklisted content. Every method identifies content by the SP id joined
 * directly to the content text.
 */
package com.valrevan.sms.redis.service;

import com.valrevan.sms.redis.RedisKeyDefine;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 黑色内容处理
 */
@Component
public class SmsBlackContentRedisService {
	private static final Logger log = LoggerFactory.getLogger(SmsBlackContentRedisService.class);

	@Resource(name = "redisTemplate")
	private RedisTemplate<String, String> redis;

	/**
	 * Increments the current minute's bucket, then adds the counts stored in the nine previous
	 * minute buckets. At minute 3 it reads buckets 3, 2, 1, 0, 59, 58, 57, 56, 55 and 54, because
	 * Calendar wraps across the hour.
	 */
	public long incrContentCount(int spId, String content) {
		long count = 0;

		Calendar calendar = Calendar.getInstance();
		int minute = calendar.get(Calendar.MINUTE);

		String key = RedisKeyDefine.getKey("sms.black.content-%s", minute);
		// The int is concatenated as text, so spId 12 with content "ab" gives the field "12ab".
		String contentKey = spId + content;
		count = redis.opsForHash().increment(key, contentKey, 1L);
		// The expiry is renewed on every increment, so a bucket disappears ten minutes after its
		// last use, well before the same minute number recurs in the next hour.
		redis.expire(key, 10L, TimeUnit.MINUTES);

		for (int i = 1; i < 10; i++) {
			calendar.add(Calendar.MINUTE, -1);
			minute = calendar.get(Calendar.MINUTE);
			key = RedisKeyDefine.getKey("sms.black.content-%s", minute);
			// Older buckets are only read, not incremented. A missing field counts as 0.
			String oldCount = (String) redis.opsForHash().get(key, contentKey);
			count += oldCount == null ? 0 : Long.parseLong(oldCount);
		}

		return count;
	}

	public void saveBlackContent(int spId, String content) {
		String contentKey = spId + content;
		redis.opsForSet().add("sms.black.content", contentKey);
	}

	public boolean isInBlack(int spId, String content) {
		String contentKey = spId + content;
		boolean flag = redis.opsForSet().isMember("sms.black.content", contentKey);
		return flag;
	}
}

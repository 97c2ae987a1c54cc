package com.valrevan.sms.redis.service;

import com.valrevan.sms.redis.RedisKeyDefine;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * An account's templates, one hash field per template id.
 */
@Service
public class TemplateService {
	@Resource(name = "redisTemplate")
	private RedisTemplate<String, String> redis;

	/**
	 * Adds or overwrites the given fields; fields not in the map are kept.
	 */
	public void setAppTemplate(String account, Map<String, String> templateMap) {
		String key = RedisKeyDefine.getKey(RedisKeyDefine.USER_TEMPLATE_KEY, account);
		redis.opsForHash().putAll(key, templateMap);
	}
}

/*
 * A Spring component that removes a single Redis key through the bean named redisTemplate.
 */
package com.valrevan.sms.redis.service;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis辅助功能类
 */
@Component
public class AssistService {
	@Resource(name="redisTemplate")
	private RedisTemplate<String,String> redisTemplate;
	
	/**
	 * 删除指定的 Key
	 * @param dKey
	 */
	public void delete(String dKey){
		// DEL works on a key of any type. A key that does not exist is not an error.
		redisTemplate.delete(dKey);
	}
}

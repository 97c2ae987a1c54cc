/*
 * Reads and writes program version strings in the single Redis hash PROGRAM_VERSION, with one
 * field per hashKey.
 */
package com.valrevan.sms.redis.service;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service("redisVersionService")
public class RedisVersionService {
	@Resource(name = "redisTemplate")
	private RedisTemplate<String, String> redis;
	
	public Map<Object,Object> getVersionInfo(){
		return redis.opsForHash().entries("PROGRAM_VERSION");
	}
	
	public void setVersion(String hashKey,String version){
		redis.opsForHash().put("PROGRAM_VERSION",hashKey,version);
	}
	
}

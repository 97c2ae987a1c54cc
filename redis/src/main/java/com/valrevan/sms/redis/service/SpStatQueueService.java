/*
 * Queues SP commit statistics as JSON in the single Redis list SMS.SP.STAT. push adds at the left
 * and pop pipelines right pops, so entries come out oldest first.
 */
package com.valrevan.sms.redis.service;

import com.alibaba.fastjson.JSON;
import com.valrevan.sms.redis.message.SpCommitStat;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.StringRedisConnection;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class SpStatQueueService {
	@Resource(name = "redisTemplate")
	private StringRedisTemplate redisTemplate;

	/**
	 * Returns the list length after the LPUSH.
	 */
	public long push(SpCommitStat redisSpCommitStat){
		String jsonTxt = JSON.toJSONString(redisSpCommitStat);
		long index = redisTemplate.opsForList().leftPush("SMS.SP.STAT", jsonTxt);
		
		return index;
	}
	
	/**
	 * Sends size RPOPs in one pipelined call and keeps only the non-null replies that parse. With
	 * size 3 and one queued entry, the result holds one stat. A size of 0 or less returns an empty
	 * list. Parse errors are printed and the entry is skipped. An error in the pipeline itself
	 * also yields an empty list.
	 */
	public List<SpCommitStat> pop(int size) {
		List<SpCommitStat> list = new ArrayList<SpCommitStat>();
		try {
			List<Object> lt = redisTemplate.executePipelined(new RedisCallback<String>() {
				@Override
				public String doInRedis(RedisConnection connection) throws DataAccessException {
					StringRedisConnection stringRedisConn = (StringRedisConnection) connection;
					for (int i = 0; i < size; i++) {
						stringRedisConn.rPop("SMS.SP.STAT");
					}
					return null;
				}
			});
			for (Object object : lt) {
				if (object != null) {
					try {
						SpCommitStat stat = JSON.parseObject((String) object, SpCommitStat.class);
						list.add(stat);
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

/*
 * Uses the Redis list SMS.CHANNEL.STAT as a FIFO queue of ChannelCommitStat records stored as
 * JSON. push adds at the head and pop removes from the tail in pipelined batches. Both sides
 * depend on the same key and JSON form, so they must change together.
 */
package com.valrevan.sms.redis.service;

import com.alibaba.fastjson.JSON;
import com.valrevan.sms.redis.message.ChannelCommitStat;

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
public class ChannelStatQueueService {
	
	@Resource(name="redisTemplate")
	private StringRedisTemplate redisTemplate;
	
	/**
	 * 存入队列
	 * @param channelCommitStat
	 * @return
	 */
	public long push(ChannelCommitStat channelCommitStat){
		
		String json = JSON.toJSONString(channelCommitStat); 

		// The returned value is the list length after the push, not a position.
		long index = redisTemplate.opsForList().leftPush("SMS.CHANNEL.STAT", json);
		
		return index;
	}
	
	/**
	 * 出队列
	 * @param size
	 * @return
	 */
	public List<ChannelCommitStat> pop(int size) {
		
		List<ChannelCommitStat> list = new ArrayList<ChannelCommitStat>();
		
		try {
			//每次取多个，以提高效率
			List<Object> results = redisTemplate.executePipelined(new RedisCallback<String>() {
			    @Override
			    public String doInRedis(RedisConnection connection) throws DataAccessException {
			    	
			    	StringRedisConnection stringRedisConn = (StringRedisConnection)connection;
			        
			    	// Queues size RPOP commands in one round trip. When the list runs out, the
			    	// remaining replies are null. For example, size 5 with 3 queued entries yields
			    	// 3 strings and 2 nulls.
			    	for(int i=0; i<size; i++) {
			    		stringRedisConn.rPop("SMS.CHANNEL.STAT");
			    	}
			        
			        return null;
			    }
			});
			
			
			for(Object result : results){
				if(null != result){
					// A record that fails to parse is printed and skipped. It has already been
					// removed from Redis, so it is lost.
					try{
						// 将json字符串转为对象
						ChannelCommitStat stat = JSON.parseObject((String)result, ChannelCommitStat.class);
						
						list.add(stat);
						
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
				
			}
			
		} catch (Exception e) {
			// Parsing only starts after the pipeline returns, so a pipeline failure yields an
			// empty list.
			e.printStackTrace();
		}
		
		
		return list;
	}
}

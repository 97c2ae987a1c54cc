/*
 * Queues voice submit requests as JSON strings in a Redis list per channel and priority. The
 * priority is 1 for every key. pushReport and lpush add at the left end and brpop takes from the
 * right, so items come out in the order they went in. addVoiceSmsAudit only increments a counter.
 */
package com.valrevan.sms.redis.service;

import com.alibaba.fastjson.JSON;
import com.valrevan.sms.redis.message.VoiceSubmitRequest;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.connection.jedis.JedisConnection;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;

/**
 * 
 * @Description 提交的消息存入Reids队列
 */
@Component
public class VoiceRedisQueueService {
    
    private static final Logger log = LoggerFactory.getLogger(VoiceRedisQueueService.class);
    
    @Resource(name = "redisTemplate")
    private StringRedisTemplate redisTemplate;
    /**
     * This field is never changed in this class, so every queue key ends in PRIORITY-1.
     */
    private int priority = 1;
    
    @Resource(name = "jedisConnectionFactory")
    private JedisConnectionFactory jedisConnectionFactory;
    
    public long pushReport(int channelId, List<VoiceSubmitRequest> list) {
        List<String> jsonList =list.stream().map(submitRequest -> {
            return JSON.toJSONString(submitRequest);
        }).collect(Collectors.toList());
        String key = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, priority);
        // Sends all elements in one command and returns the list length after the push.
        return redisTemplate.opsForList().leftPushAll(key, jsonList);
    }
    
    public VoiceSubmitRequest brpop(int channelId) {
        try {
            String key = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", channelId, priority);
            // Pops once without waiting, and null means the list is empty. Any failure, including
            // a JSON parse error, is logged and also returns null, so callers cannot tell it apart
            // from an empty queue.
            String json = redisTemplate.opsForList().rightPop(key);
            if (json == null)
                return null;
            VoiceSubmitRequest request = JSON.parseObject(json, VoiceSubmitRequest.class);
            return request;
        } catch (Throwable e) {
            log.info("VoiceRedisQueueService brpop error,", e);
        }
        return null;
    }
    
    public long lpush(VoiceSubmitRequest submitRequest) {
        Jedis jedis = null;
        JedisConnection jedisConnection = null;
        try {
            // Takes a raw Jedis connection from the factory rather than using the template, and
            // the finally block closes it on both success and failure. Returns the new list
            // length, or -1 after an exception.
            jedisConnection =  jedisConnectionFactory.getConnection();
            jedis = jedisConnection.getNativeConnection();
            String json = JSON.toJSONString(submitRequest);
            String key = String.format("SMS.QUEUE-CHNANEL-NEW-%d-PRIORITY-%d", submitRequest.getChannelId(), priority);
            long index = jedis.lpush(key, json);
            log.info("短信消息存入Redis队列，队列当前：{}，{}", index, submitRequest);
            return index;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (jedisConnection != null) {
                jedisConnection.close();
            }
        }
        return -1l;
    }
    
    public void addVoiceSmsAudit() {
        // Uses an atomic INCR, so concurrent callers never lose a count.
        redisTemplate.opsForValue().increment("VOICE.SMS.PACKAGE.AUDIT", 1);
    }
   
}

/*
 * Looks up sensitive-word sets stored in Redis per user name and reports the first word that
 * occurs in a given text. The three has... methods differ only in the key suffix (none, -VOICE,
 * -MMS). getChannelSensitivewords returns a channel's raw set, which the caller can then test with
 * the static haveWords.
 */
package com.valrevan.sms.redis.service;

import java.util.Set;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 
 * @Description 敏感词查询
 */
@Component("redisSensitiveWordService")
public class UserSensitiveWordService {
    
    @Resource(name = "redisTemplate")
    private RedisTemplate<String, String> redisTemplate;

    /**
     * Returns the first set member found as a substring of content, or null when none matches.
     * When several words occur, the set's iteration order decides which one is returned.
     */
    public String hasUserSensitivewords(String name, String content) {
        String sensitivewords = String.format("SMS.USER-%s-SENSITIVEWORDS", name);
        Set<String> userSet = redisTemplate.opsForSet().members(sensitivewords);
        for (String sensitiveWord : userSet) {
            if (content.contains(sensitiveWord)) {
                return sensitiveWord;
            }
        }
        return null;
    }
    
    public String hasVoiceUserSensitivewords(String name, String content) {
        String sensitivewords = String.format("SMS.USER-%s-SENSITIVEWORDS-VOICE", name);
        Set<String> userSet = redisTemplate.opsForSet().members(sensitivewords);
        for (String sensitiveWord : userSet) {
            if (content.contains(sensitiveWord)) {
                return sensitiveWord;
            }
        }
        return null;
    }
    
    public Set<String> getChannelSensitivewords(String channelName) {
        String key = String.format("SMS.CHANNEL-%s-SENSITIVEWORDS", channelName);
        return redisTemplate.opsForSet().members(key);
    }
    
    /**
     * 是否包含敏感词
     */
    public static String haveWords(Set<String> sw, String content) {
        // Matches the same way as the instance lookups, but over a set passed in, so a channel set
        // fetched once can be checked against many texts. An empty string in the set matches any
        // content, because String.contains("") is true.
        String ew = null;
        boolean haveWords = false;
        for (String w : sw) {
            haveWords = content.contains(w);
            if (haveWords) {
                ew = w;
                break;
            }
        }
        return ew;
    }

    /**
     * 是否包含敏感词
     */
    public String hasMmsUserSensitivewords(String name, String content) {
        String sensitivewords = String.format("SMS.USER-%s-SENSITIVEWORDS-MMS", name);
        Set<String> userSet = redisTemplate.opsForSet().members(sensitivewords);
        for (String sensitiveWord : userSet) {
            if (content.contains(sensitiveWord)) {
                return sensitiveWord;
            }
        }
        return null;
    }
    
}

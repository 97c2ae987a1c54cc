/*
 * Caches packages in Redis as JSON in one hash per hour of day, so a package can be read back for
 * roughly one to two hours after it is saved. save writes to the current hour's hash, and
 * getMessageIds searches the current hour's hash and then the previous hour's.
 */
package com.valrevan.sms.core.service;

import com.alibaba.fastjson.JSON;
import com.valrevan.sms.db.domain.SimpleSmsPackage;
import com.valrevan.sms.redis.RedisKeyDefine;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class SmsPackageRedisService {

    @Resource(name = "redisTemplate")
    private RedisTemplate<String, String> redis;

    public void save(SimpleSmsPackage smsPackage) {

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        String hourKey = RedisKeyDefine.getKey("sms.package-hour-%s", hour);

        String packageKey = RedisKeyDefine.getKey("sms.package-%s", smsPackage.getId());

        String smsPackageJson = JSON.toJSONString(smsPackage);
        redis.opsForHash().put(hourKey, packageKey, smsPackageJson);

        // The one-hour expiry is reset on every save, so an hour's hash lives until an hour after
        // its last write.
        redis.expire(hourKey, 1, TimeUnit.HOURS);
    }

    public SimpleSmsPackage getMessageIds(String packageId) {

        String packageKey = RedisKeyDefine.getKey("sms.package-%s", packageId);


        String smsPackageJson = null;
        String hourKey = null;

        // 依次查找当前小时和上一小时的缓存
        Calendar calender = Calendar.getInstance();
        for(int i = 0; i < 2;++i){
            // i = 0 checks now and i = 1 checks one hour ago; at 00:30 this looks in the hashes
            // for hour 0 and then hour 23.
            calender.setTimeInMillis(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1) * i);
            int hour = calender.get(Calendar.HOUR_OF_DAY);

            hourKey = RedisKeyDefine.getKey("sms.package-hour-%s", hour);
            smsPackageJson = (String) redis.opsForHash().get(hourKey, packageKey);
            if(smsPackageJson != null){
                break;
            }
        }
        if(smsPackageJson == null){
            return null;
        }
        // Returns null when neither hour's hash holds the package.
        return JSON.parseObject(smsPackageJson, SimpleSmsPackage.class);
    }
}

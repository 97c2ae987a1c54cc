/*
 * Implements a least-frequently-used cache on top of AbstractCacheMap, backed by a HashMap. Its
 * eviction pass first removes every expired entry and stops there if it removed any. Only when
 * none has expired does it subtract the smallest access count from every entry and remove those
 * left at zero or below. The main method is a manual run that reads one entry once a second, with
 * a default expiry of 3000.
 */
package com.valrevan.sms.core.service.cache;

import java.util.HashMap;
import java.util.Iterator;

public class LFUCache<K, V> extends AbstractCacheMap<K, V> {

    public LFUCache(int cacheSize, long defaultExpire, boolean isAccessExpire) {
        super(cacheSize, defaultExpire, isAccessExpire);
        // Runs after the superclass constructor, so this map replaces whatever cacheMap held then.
        cacheMap = new HashMap<>(cacheSize + 1);
    }

    /**
     * Example with no expired entries and access counts 3, 5 and 3: the minimum is 3, the counts
     * become 0, 2 and 0, two entries are removed and the survivor keeps 2. An empty map leaves the
     * minimum at Long.MAX_VALUE and returns 0.
     */
    @Override
    protected int eliminateCache() {
        Iterator<CacheObject<K, V>> itor = cacheMap.values().iterator();
        int count = 0;
        //按正常方式循环移除过期对象，并查找出使用次数最少的对象
        long minAccessCount = Long.MAX_VALUE;
        while (itor.hasNext()) {
            CacheObject<K, V> co = itor.next();
            if (co.isExpired()) {
                itor.remove();
                count++;
            } else {
                minAccessCount = Math.min(co.accessCount, minAccessCount);
            }
        }

        if (count > 0) {
            return count;
        }

        //没有未过期对象时，不进行处理
        if (minAccessCount != Long.MAX_VALUE) {
            itor = cacheMap.values().iterator();
            while (itor.hasNext()) {
                CacheObject<K, V> co = itor.next();
                //所有对象的访问次数减去最小访问次数，结果小于等于0的进行清除
                co.accessCount -= minAccessCount;
                if (co.accessCount <= 0) {
                    itor.remove();
                    count++;
                }
            }
        }

        return count;
    }

    public static void main(String[] args) {
        LFUCache<String, Object> cache = new LFUCache<String, Object>(1000,3000,false);
        cache.put("test",new Object());
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Object obj = cache.get("test");
        System.out.println(obj);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        obj = cache.get("test");
        System.out.println(obj);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        obj = cache.get("test");
        System.out.println(obj);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        obj = cache.get("test");
        System.out.println(obj);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        obj = cache.get("test");
        System.out.println(obj);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        obj = cache.get("test");
        System.out.println(obj);
    }


}

package com.valrevan.sms.core.service.cache;

import java.util.Map;

/**
 * A size-bounded cache over cacheMap, which the subclass creates. An entry expires expire
 * milliseconds after it was put or, when accessExpire is set, after it was last read. When the
 * cache is full, a put first calls eliminateCache.
 */
public abstract class AbstractCacheMap<K, V> implements Cache<K, V> {

    protected Map<K, CacheObject<K, V>> cacheMap;

    protected final int cacheSize;
    protected final long defaultExpire;
    protected final boolean accessExpire;

    public AbstractCacheMap(int cacheSize, long defaultExpire, boolean accessExpire) {
        this.cacheSize = cacheSize;
        this.defaultExpire = defaultExpire;
        this.accessExpire = accessExpire;
    }

    /**
     * Removes entries to make room and returns how many were removed.
     */
    protected abstract int eliminateCache();

    @Override
    public synchronized int size() {
        return cacheMap.size();
    }

    @Override
    public long getDefaultExpire() {
        return defaultExpire;
    }

    @Override
    public void put(K key, V value) {
        put(key, value, defaultExpire);
    }

    @Override
    public synchronized void put(K key, V value, long expire) {
        if (isFull() && !cacheMap.containsKey(key)) {
            eliminateCache();
        }
        cacheMap.put(key, new CacheObject<>(key, value, expire));
    }

    @Override
    public synchronized V get(K key) {
        CacheObject<K, V> co = cacheMap.get(key);
        if (co == null) {
            return null;
        }
        if (co.isExpired()) {
            cacheMap.remove(key);
            return null;
        }
        co.accessCount++;
        if (accessExpire) {
            co.lastAccessTime = System.currentTimeMillis();
        }
        return co.cachedObject;
    }

    @Override
    public synchronized int eliminate() {
        return eliminateCache();
    }

    @Override
    public synchronized boolean isFull() {
        return cacheSize > 0 && cacheMap.size() >= cacheSize;
    }

    @Override
    public synchronized void remove(K key) {
        cacheMap.remove(key);
    }

    @Override
    public synchronized void clear() {
        cacheMap.clear();
    }

    @Override
    public int getCacheSize() {
        return cacheSize;
    }

    @Override
    public synchronized boolean isEmpty() {
        return cacheMap.isEmpty();
    }
}

package com.valrevan.sms.core.service.cache;

/**
 * A cached value with its expiry and how often it was read.
 */
public class CacheObject<K, V> {
    final K key;
    final V cachedObject;
    long lastAccessTime;
    long accessCount;
    /**
     * Milliseconds to live; 0 never expires.
     */
    final long ttl;

    CacheObject(K key, V value, long ttl) {
        this.key = key;
        this.cachedObject = value;
        this.ttl = ttl;
        this.lastAccessTime = System.currentTimeMillis();
    }

    boolean isExpired() {
        return ttl != 0 && lastAccessTime + ttl < System.currentTimeMillis();
    }
}

/*
 * Declares a generic key-value cache whose entries carry a default or per-entry expiry and can be
 * evicted in bulk.
 */
package com.valrevan.sms.core.service.cache;

public interface Cache<K, V> {
    public int size();

    public long getDefaultExpire();
    
    public void put(K key, V value);

    public void put(K key, V value, long expire);

    public V get(K key);

    public int eliminate();

    public boolean isFull();

    public void remove(K key);

    public void clear();

    int getCacheSize();

    boolean isEmpty();
}

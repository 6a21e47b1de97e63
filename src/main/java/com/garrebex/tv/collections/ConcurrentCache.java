/*
 * Bounded cache on an access-ordered LinkedHashMap: each get or put moves its entry to the end, so
 * the front entry is the least recently used and is dropped after a put grows the map past
 * maxSize. Every access holds the cache's lock because an access-ordered map changes its order
 * even on get.
 */
package com.garrebex.tv.collections;

import com.garrebex.tv.plugins.http.cache.Cache;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 线程安全的 LRU 缓存：超过最大条数时移除最久未使用的条目
 */
public class ConcurrentCache<K, V> implements Cache<K, V> {

    private final int maxSize;
    private final LinkedHashMap<K, V> map;

    public ConcurrentCache(int maxSize) {
        this.maxSize = maxSize;
        // The true argument orders entries by access: with maxSize 2, put a, put b, get a, put c
        // evicts b.
        this.map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Checked after each insertion; with maxSize 0 or less the entry just put is
                // removed at once, so nothing is kept.
                return size() > ConcurrentCache.this.maxSize;
            }
        };
    }

    @Override
    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    @Override
    public synchronized V get(K key) {
        return map.get(key);
    }

    @Override
    public synchronized V remove(K key) {
        return map.remove(key);
    }

    @Override
    public synchronized void clear() {
        map.clear();
    }

    @Override
    public synchronized boolean containsKey(K key) {
        return map.containsKey(key);
    }

    @Override
    public synchronized Set<K> keySet() {
        // A copy, so callers can iterate it after the lock is released while the cache keeps
        // changing.
        return new HashSet<>(map.keySet());
    }

    @Override
    public synchronized int size() {
        return map.size();
    }

    @Override
    public int getMaxSize() {
        return maxSize;
    }
}

/*
 * Generic key-value cache contract: store, fetch and remove entries by key, clear them all, list
 * keys, and report current and maximum size.
 */
package com.garrebex.tv.plugins.http.cache;

import java.util.Set;

/**
 * 描述:缓存基类
 *
 */
public interface Cache<K, V> {

    public V put(K key, V value);

    public V get(K key);

    public V remove(K key);

    public void clear();

    public boolean containsKey(K key);

    public Set<K> keySet();

    /**
     * 缓存大小
     */
    public int size();

    /**
     * 允许缓存的最大空间
     */
    public int getMaxSize();


}

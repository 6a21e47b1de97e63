/*
 * Wraps one MMKV store and passes each typed read and write straight through to it. Every
 * getInstance call builds a new wrapper around either the default store or a named store. A
 * wrapper keeps no state apart from that store, so two wrappers on the same store see the same
 * values.
 */
package com.garrebex.tv.utils;

import com.tencent.mmkv.MMKV;

/**
 * MMKV 读写封装：getInstance() 为默认容器，getInstance(id) 为指定名称的容器
 */
public class MMKVUtil {

    private final MMKV mMMKV;

    private MMKVUtil(MMKV mmkv) {
        mMMKV = mmkv;
    }

    public static MMKVUtil getInstance() {
        return new MMKVUtil(MMKV.defaultMMKV());
    }

    public static MMKVUtil getInstance(String id) {
        return new MMKVUtil(MMKV.mmkvWithID(id));
    }

    /**
     * MMKV returns defaultValue when the key holds no value; the int and float reads below behave
     * the same way.
     */
    public boolean decodeBool(String key, boolean defaultValue) {
        return mMMKV.decodeBool(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return mMMKV.decodeInt(key, defaultValue);
    }

    public float decodeFloat(String key, float defaultValue) {
        return mMMKV.decodeFloat(key, defaultValue);
    }

    /**
     * Returns MMKV's own result for the write.
     */
    public boolean encode(String key, boolean value) {
        return mMMKV.encode(key, value);
    }

    public boolean encode(String key, int value) {
        return mMMKV.encode(key, value);
    }

    public boolean encode(String key, float value) {
        return mMMKV.encode(key, value);
    }
}

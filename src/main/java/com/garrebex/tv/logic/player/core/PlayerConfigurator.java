/*
 * Keeps the play mode and play speed in fields and writes each change to the "mk_name_player" MMKV
 * store, so the values persist between runs. The constructor reads both values back from the
 * store.
 */
package com.garrebex.tv.logic.player.core;

import com.garrebex.tv.logic.player.consts.PlayMode;
import com.garrebex.tv.utils.MMKVUtil;

/**
 * 播放器配置，主要用来记录播放器的设置属性，例如播放器的模式、播放速度等等
 */
public final class PlayerConfigurator {

    /**
     * 播放的模式
     */
    private int mPlayMode;

    /**
     * 播放的速度
     */
    private float mPlaySpeed;

    /**
     * MMKV 容器的名称
     */
    private static final String MK_NAME_PLAYER = "mk_name_player";

    /**
     * 记录播放模式
     */
    private static final String MK_KEY_PLAY_MODE = "mk_key_play_mode";

    /**
     * 播放速度
     */
    private static final String MK_KEY_PLAY_SPEED = "mk_key_play_speed";


    private final MMKVUtil mMMKVUtils;

    public PlayerConfigurator() {
        // When nothing has been stored yet, the mode starts as SEQUENCE and the speed as 1.0.
        mMMKVUtils = MMKVUtil.getInstance(MK_NAME_PLAYER);
        mPlayMode = mMMKVUtils.decodeInt(MK_KEY_PLAY_MODE, PlayMode.SEQUENCE);
        mPlaySpeed = mMMKVUtils.decodeFloat(MK_KEY_PLAY_SPEED, 1.0F);
    }

    /**
     * 设置播放的模式
     * @param mode {@link PlayMode}
     */
    public void setPlayMode(int mode) {
        // Both setters update the field and then write through to storage, so the getters never
        // read from storage.
        mPlayMode = mode;
        mMMKVUtils.encode(MK_KEY_PLAY_MODE, mode);
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public void setPlaySpeed(float speed) {
        mPlaySpeed = speed;
        mMMKVUtils.encode(MK_KEY_PLAY_SPEED, speed);
    }

    public float getPlaySpeed() {
        return mPlaySpeed;
    }
}

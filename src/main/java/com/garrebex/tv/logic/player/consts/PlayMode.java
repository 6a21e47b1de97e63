package com.garrebex.tv.logic.player.consts;

/**
 * 播放模式
 */
public class PlayMode {
    /**
     * 顺序播放
     */
    public static final int SEQUENCE = 0;

    /**
     * 单曲播放
     */
    public static final int SINGLE = 1;

    /**
     * 随机播放
     */
    public static final int SHUFFLE = 2;

    /**
     * 列表循环
     */
    public static final int CYCLE = 3;

    /**
     * 逆序播放
     */
    public static final int REVERSE = 4;
}

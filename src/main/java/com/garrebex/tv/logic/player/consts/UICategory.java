/*
 * Integer ids that pick the playback screen: the audio screen, the ExoPlayer video screen or the
 * apaas video screen.
 */
package com.garrebex.tv.logic.player.consts;

public class UICategory {

    /**
     * 音频界面
     */
    public static final int AUDIO = 0;

    /**
     * exo 视频播放界面
     */
    public static final int EXO_VIDEO = 1;

    /**
     * apaas 视频播放界面
     */
    public static final int BD_VIDEO = 2;


}

package com.garrebex.tv.logic.player.core;

import android.content.Context;

import com.garrebex.tv.logic.player.core.baidu.MAPaasPlayerImpl;
import com.garrebex.tv.logic.player.core.exo.MExoPlayerImpl;

/**
 * 播放器工厂类
 */
public class PlayerFactory {

    /**
     * 创建 Exoplayer 播放器
     *
     * @param context  上下文环境
     * @param listener 播放器的监听对象
     * @return 播放器
     */
    public static MPlayer createExoPlayer(Context context, MPlayer.IMPlayerListener listener) {
        // The listener is attached before returning, so the caller gets a core that already
        // reports its events.
        MPlayer player = new MExoPlayerImpl(context);
        player.setPlayerListener(listener);
        return player;
    }

    /**
     * 创建百度播放器
     *
     * @param context  上下文环境
     * @param listener 监听
     * @return 播放器
     */
    public static MPlayer createMAPaasPlayer(Context context, MPlayer.IMPlayerListener listener) {
        // Same wiring for the apaas core. Each call builds a new instance.
        MPlayer player = new MAPaasPlayerImpl(context);
        player.setPlayerListener(listener);
        return player;
    }
}

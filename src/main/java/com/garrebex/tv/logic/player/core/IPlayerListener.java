package com.garrebex.tv.logic.player.core;

/**
 * 播放器结果的回掉接口，通过回调的方式通知外部
 */
public interface IPlayerListener {

    /**
     * 播放状态的改变,播放的resume、pause、stop等一系列改变
     *
     * @param state 播放状态
     */
    void onPlayerStateListener(int state);

    /**
     * 播放速度改变
     *
     * @param speed 播放速度
     */
    void onPlaySpeedChanged(float speed);


    /**
     * 当前播放器错误停止
     *
     * @param errorCode 错误原因
     *                  {@link com.garrebex.tv.logic.player.consts.ErrorCode}
     */
    void onPlayerError(int errorCode);

    /**
     * 定位播放开始位置
     *
     * @param newPosition 新开始的位置
     * @param fromSelf    是否是在播放器主动调用的
     */
    void onSeekStartPosition(long newPosition, boolean fromSelf);

    /**
     * The player cores never report this event; the proxy's inner listeners forward only the other
     * four.
     */
    void onMediaItemTransition();


}

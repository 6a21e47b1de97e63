package com.garrebex.tv.logic.player.core;

/**
 * 该接口定义播放器基础接口，代理给外部调用，所有的调用均应该在主线程中
 *
 */
public interface MPlayer {

    /**
     * 准备播放器的数据均后续播放使用
     *
     * @param params 参数
     */
    void prepare(PlayerParams params);

    /**
     * 开始播放
     */
    void start();

    /**
     * 暂停
     */
    void pause();

    /**
     * 获取播放器当前的位置
     *
     * @return 播放位置
     */
    long getPosition();

    /**
     * 媒介资源的时长
     *
     * @return 时长
     */
    long getDuration();

    /**
     * 快进到指定的位置
     *
     * @param seekTo 快进的时间
     */
    void seekTo(int seekTo);

    /**
     * Asks the core directly, whereas PlayerProxyServer.isPlaying checks the state it last
     * recorded.
     */
    boolean isPlaying();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 释放播放器的资源
     */
    void release();

    /**
     * 设置播放倍速
     *
     * @param speed 播放的倍速
     */
    void setSpeed(float speed);

    /**
     * Returns the core's current rate as changed by setSpeed; 1.0 is normal speed.
     */
    float getSpeed();

    /**
     * 设置播放的监听
     *
     * @param listener 监听
     */
    void setPlayerListener(IMPlayerListener listener);

    /**
     * Events a core sends up to PlayerProxyServer, which records the state and forwards them to
     * its IPlayerListener.
     */
    interface IMPlayerListener {
        /**
         * 播放状态的改变,播放的 resume、pause、stop等一系列改变
         *
         * @param state 播放状态
         */
        void onPlayStateListener(int state);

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
         */
        void onPlayerError(int errorCode);

        /**
         * 定位播放开始位置
         *
         * @param newPosition 新开始的位置
         * @param fromSelf    是否是在播放器主动调用的
         */
        void onSeekStartPosition(long newPosition, boolean fromSelf);
    }

}

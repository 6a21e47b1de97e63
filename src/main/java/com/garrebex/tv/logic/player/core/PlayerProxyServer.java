/*
 * A process-wide singleton that owns two player cores, one backed by ExoPlayer and one by apaas,
 * stored by string key. It forwards control calls to whichever core setPlayer selected. Both cores
 * report through internal listeners that cache the last state in mPlayState and relay each event
 * to one external IPlayerListener. init must run before getPlayerProxy, and release tears down
 * both cores and the singleton.
 */
package com.garrebex.tv.logic.player.core;

import android.content.Context;

import com.baidu.netdisk.mediacore.ApaasMediaPlayer;
import com.google.android.exoplayer2.ExoPlayer;
import com.garrebex.core.nlogger.NLogger;
import com.garrebex.tv.logic.player.core.baidu.MAPaasPlayerImpl;
import com.garrebex.tv.logic.player.core.exo.MExoPlayerImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器的代理，负责统一管理播放内核，所有的播放器需要通过代理类来操作，避免重复创建
 * 播放器的回调也通过该类，回调方式采用注册监听的方式，由使用者来选择是否监听
 * 但是需要注意的是，监听的销毁，先内存泄漏的问题
 */
public class PlayerProxyServer {

    /**
     * Marker for setPlayer's argument. It enforces nothing, so the key must still be
     * EXO_PLAYER_KEY or APAAS_PLAYER_KEY.
     */
    public @interface PlayerKey {
    }

    /**
     * The constructor stores the cores under these two keys, and getExoPlayer and getBDPlayer look
     * them up directly.
     */
    public static final String EXO_PLAYER_KEY = "exo"; // EXOPLAYER 播放器
    public static final String APAAS_PLAYER_KEY = "apass";  // APAAS 播放器
    private static final String TAG = "PlayerProxyServer";
    /**
     * 代理服务
     */
    private static volatile PlayerProxyServer sInstance;

    /**
     * 监听
     */
    private IPlayerListener mPlayerListener;

    /**
     * 初始化状态，播放、拖动等一系列状态
     */
    private int mPlayState = 0;

    /**
     * Filled once in the constructor and emptied only by release.
     */
    private final Map<String, MPlayer> mPlayers = new HashMap<>();

    /**
     * The ExoPlayer core is used until setPlayer selects another key.
     */
    private String mPlayerKey = EXO_PLAYER_KEY; // 当前使用的播放器

    /**
     * 构造函数，创建各个播放内核并注册内部监听
     */
    private PlayerProxyServer(Context context) {
        // Each core gets its own anonymous listener with the same bodies. Events from either core,
        // selected or not, therefore go through the same inner handlers and update the same cached
        // state.
        mPlayers.put(EXO_PLAYER_KEY, PlayerFactory.createExoPlayer(context, new MPlayer.IMPlayerListener() {
            @Override
            public void onPlayStateListener(int state) {
                onInnerPlayStateListener(state);
            }

            @Override
            public void onPlaySpeedChanged(float speed) {
                onInnerSpeedChanged(speed);
            }

            @Override
            public void onPlayerError(int errorCode) {
                onInnerErrorStateListener(errorCode);
            }

            @Override
            public void onSeekStartPosition(long newPosition, boolean fromSelf) {
                onInnerSeekStartPosition(newPosition, fromSelf);
            }
        }));

        mPlayers.put(APAAS_PLAYER_KEY, PlayerFactory.createMAPaasPlayer(
                context,
                new MPlayer.IMPlayerListener() {
                    @Override
                    public void onPlayStateListener(int state) {
                        onInnerPlayStateListener(state);
                    }

                    @Override
                    public void onPlaySpeedChanged(float speed) {
                        onInnerSpeedChanged(speed);
                    }

                    @Override
                    public void onPlayerError(int errorCode) {
                        onInnerErrorStateListener(errorCode);
                    }

                    @Override
                    public void onSeekStartPosition(long newPosition, boolean fromSelf) {
                        onInnerSeekStartPosition(newPosition, fromSelf);
                    }
                }));
    }



    /**
     * 初始化播放器代理服务
     */
    public static void init(Context context) {
        // Double-checked locking on the volatile field means only the first call builds the cores;
        // later calls do nothing, even when they pass another context.
        if (sInstance == null) {
            synchronized (PlayerProxyServer.class) {
                if (sInstance == null) {
                    // Passing the application context means the cores do not keep the caller's
                    // context.
                    sInstance = new PlayerProxyServer(context.getApplicationContext());
                }
            }
        }
    }

    /**
     * 返回播放器的代理
     */
    public static PlayerProxyServer getPlayerProxy() {
        // Throws instead of creating the instance, because building it needs a Context that only
        // init receives.
        if (sInstance == null) {
            throw new NullPointerException("please init player proxy");
        }
        return sInstance;
    }

    /**
     * 返回当前使用的播放器内核
     */
    public MPlayer getPlayer() {
        // Looks up the selected key on every call, so a setPlayer takes effect on the next control
        // call; after release this returns null.
        return mPlayers.get(mPlayerKey);
    }

    public ExoPlayer getExoPlayer() {
        // The cast matches the type the constructor stored under this key; after release the
        // lookup misses and null is returned.
        MExoPlayerImpl impl = (MExoPlayerImpl) mPlayers.get(EXO_PLAYER_KEY);
        if (impl != null) {
            return impl.getPlayer();
        }
        return null;
    }

    public ApaasMediaPlayer getBDPlayer() {
        MAPaasPlayerImpl impl = (MAPaasPlayerImpl) mPlayers.get(APAAS_PLAYER_KEY);
        if (impl != null) {
            return impl.getPlayer();
        }
        return null;
    }

    private void onInnerSeekStartPosition(long newPosition, boolean fromSelf) {
        if (mPlayerListener != null) {
            mPlayerListener.onSeekStartPosition(newPosition, fromSelf);
        }
    }

    private void onInnerErrorStateListener(int errorCode) {
        // An error sets the cached state to 1, so isPlaying, isPausing and isCompleted all return
        // false until the next state callback.
        mPlayState = 1;
        if (mPlayerListener != null) {
            mPlayerListener.onPlayerError(errorCode);
        }
    }

    private void onInnerPlayStateListener(int state) {
        // Stores the core's raw state; isPlaying, isPausing and isCompleted compare it against 3,
        // 4 and 5.
        mPlayState = state;
        if (mPlayerListener != null) {
            mPlayerListener.onPlayerStateListener(state);
        }
    }

    private void onInnerSpeedChanged(float speed) {
        if (mPlayerListener != null) {
            mPlayerListener.onPlaySpeedChanged(speed);
        }
    }


    /**
     * Only changes which core later calls reach; it neither stops nor releases the core that was
     * selected before.
     */
    public void setPlayer(@PlayerKey String playerKey) {
        mPlayerKey = playerKey;
    }

    /**
     * 准备播放，交给当前使用的播放器内核处理
     */
    public void prepare(PlayerParams params) {
        NLogger.d(TAG, "prepare");
        notifyMediaItemTransition();
        MPlayer player = getPlayer();
        // There is no null check, so the selected key must be one the constructor stored and
        // release must not have run.
        player.prepare(params);

    }

    private void notifyMediaItemTransition() {

    }

    /**
     * 恢复播放
     *
     * @return 是否执行成功
     */

    public boolean resume() {
        // Returns true whatever the core does, so the result says nothing about whether playback
        // started.
        NLogger.d(TAG, "play");
        MPlayer player = getPlayer();
        player.start();
        return true;
    }


    /**
     * 暂停播放
     *
     * @return 是否执行成功
     */
        public boolean pause() {
        NLogger.d(TAG, "pause");
        MPlayer player = getPlayer();
        player.pause();
        return true;
    }

    /**
     * 获取播放的位置
     *
     * @return 播放位置
     */
    public long getPosition() {
        MPlayer player = getPlayer();
        return player.getPosition();
    }

    /**
     * 获取播放器的播放状态
     *
     * @return 播放的状态
     */
    public int getPlayState() {
        // Reflects the last state or error callback from either core, not a query of the selected
        // core.
        return mPlayState;
    }


    /**
     * 获取资源时长
     *
     * @return 播放时长
     */
    public long getDuration() {
        MPlayer player = getPlayer();
        return player.getDuration();
    }

    public float getSpeed() {
        MPlayer player = getPlayer();
        return player.getSpeed();
    }

    public void setSpeed(float speed) {
        NLogger.d("setSpeed", speed);
        MPlayer player = getPlayer();
        player.setSpeed(speed);
    }

    /**
     * 设置播放器的播放监听
     *
     * @param listener 监听函数
     */
    public void setPlayListener(IPlayerListener listener) {
        // Only one listener is kept; a new call replaces the old one, and null stops all relays.
        this.mPlayerListener = listener;
    }

    /**
     * 判断是否是播放状态
     */
    public boolean isPlaying() {
        NLogger.d(TAG, "isPlaying", mPlayState);
        // Reads the cached state rather than calling isPlaying on the core.
        return mPlayState == 3;
    }

    /**
     * 直接定位 seek 到某个时间处
     */
    public void seekTo(int seekTo) {
        MPlayer player = getPlayer();
        player.seekTo(seekTo);

    }

    /**
     * 判断是否是正在暂停
     *
     * @return true，正在暂停
     */
    public boolean isPausing() {
        NLogger.d(TAG, "isPausing", mPlayState);
        return mPlayState == 4;
    }


    /**
     * 判断是否已播放完成
     *
     * @return 是否执行完毕
     */
    public boolean isCompleted() {
        // Example: a state callback of 5 makes this true until the next state or error callback
        // changes the cached value.
        return mPlayState == 5;
    }

    /**
     * 停止播放
     */
    public boolean stop() {
        MPlayer player = getPlayer();
        // Returns true whatever the core does.
        player.stop();
        return true;
    }

    /**
     * 清空已创建的播放器
     */
    public void release() {
        // Releases both cores and drops the singleton, so the next init builds new ones.
        for (MPlayer player : mPlayers.values()) {
            // Every core is released, whether or not it is selected, before the map is cleared.
            player.release();
        }
        mPlayers.clear();
        // From here, getPlayerProxy throws until init runs again, and the new instance starts with
        // the exo key and no listener.
        sInstance = null;

    }


}

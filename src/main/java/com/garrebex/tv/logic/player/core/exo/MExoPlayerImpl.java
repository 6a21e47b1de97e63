/*
 * Wraps an ExoPlayer behind the MPlayer interface so it can be driven from any thread. Each player
 * call goes through MainThreadHandler, because the player is built on the main looper. The
 * constructor registers a Player.Listener that turns ExoPlayer callbacks into small integer play
 * states and ErrorCode values for the single IMPlayerListener set by setPlayerListener. prepare
 * resets the recorded duration, builds the source through ExoSourceManager and starts playback;
 * release frees the player and sets both the player and the listener to null.
 */
package com.garrebex.tv.logic.player.core.exo;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.ImmutableList;
import com.garrebex.core.nlogger.NLogger;
import com.garrebex.tv.logic.player.consts.ErrorCode;
import com.garrebex.tv.logic.player.core.MPlayer;
import com.garrebex.tv.logic.player.core.PlayerParams;

import java.util.HashMap;
import java.util.Map;

public final class MExoPlayerImpl implements MPlayer {
    private static final String TAG = "MExoPlayerImpl";
    private final ExoSourceManager mExoHelper;
    private ExoPlayer mPlayer;
    private IMPlayerListener mPlayerListener;
    /**
     * Getters given a non-null default block on this handler for their result when called off the
     * main thread. The void commands pass null, so they are posted and return at once.
     */
    private final MainThreadHandler mMainThreadHandler = new MainThreadHandler();
    /**
     * -1 means no duration recorded yet: prepare sets it back to -1, and onTimelineChanged stores
     * the first positive content duration after that.
     */
    private long mTempDuration = -1;

    public MExoPlayerImpl(Context context) {
        mExoHelper = ExoSourceManager.newInstance(context);
        DefaultTrackSelector selector = new DefaultTrackSelector(context);
        // The player is bound to the main looper, so every ExoPlayer call has to happen on the
        // main thread, which is why each public method goes through mMainThreadHandler. Passing
        // true with the audio attributes lets the player manage audio focus. Noisy-audio handling
        // is off, so unplugging headphones does not pause playback.
        mPlayer = new ExoPlayer.Builder(context)
                .setTrackSelector(selector)
                .setLoadControl(new DefaultLoadControl())
                .setRenderersFactory(new DefaultRenderersFactory(context.getApplicationContext()).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER))
                .setHandleAudioBecomingNoisy(false)
                .setLooper(Looper.getMainLooper())
                .setWakeMode(C.WAKE_MODE_NETWORK)
                .setAudioAttributes(AudioAttributes.DEFAULT, true)
                .build();

        Player.Listener listener = new Player.Listener() {
            // Last state received by onPlaybackStateChanged, starting at 0 before any callback;
            // onIsPlayingChanged reads it to decide whether to forward.
            private int playbackState;

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                long startTime = System.currentTimeMillis();
                NLogger.d(TAG, "onPlaybackStateChanged playbackState: " + playbackState);

                this.playbackState = playbackState;
                // Codes sent from here: IDLE gives 1 and ENDED gives 5. BUFFERING and READY send
                // nothing, because play and pause while ready arrive through onIsPlayingChanged as
                // 3 or 4, and prepare sends 6 itself.
                switch (playbackState) {
                    case ExoPlayer.STATE_IDLE:
                        notifyPlayStateChanged(1);
                        break;
                    case ExoPlayer.STATE_BUFFERING:
                        break;
                    case ExoPlayer.STATE_READY:
                        break;
                    case ExoPlayer.STATE_ENDED:
                        long endPlayDiff = System.currentTimeMillis() - startTime;
                        if (endPlayDiff > 5000) {
                            NLogger.e(TAG, "播放器出现问题了，下一首播放间隔相差", endPlayDiff);
                        }
                        notifyPlayStateChanged(5);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                NLogger.d(TAG, "onPlayWhenReadyChanged, playWhenReady: " + playWhenReady + " reason: " + reason);

            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Forwards only while the last seen state is READY, so isPlaying changes that
                // arrive in any other state produce neither 3 nor 4.
                if (this.playbackState == ExoPlayer.STATE_READY) {
                    NLogger.d(TAG, "onIsPlayingChanged: " + isPlaying + " playbackState:" + playbackState, "requestLock");
                    notifyPlayStateChanged(isPlaying ? 3 : 4);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                NLogger.d(TAG, error.getErrorCodeName(), error.errorCode, error.getMessage());
                // ExoPlayer codes that convertErrorCode does not list reach the listener as
                // ERROR_CODE_UNKNOWN.
                notifyPlayerError(convertErrorCode(error.errorCode));
            }

            @Override
            public void onPlayerErrorChanged(PlaybackException error) {
                // Only logs; the listener hears about errors through onPlayerError. The player
                // calls this with null when the error clears, hence the null check.
                if (error != null) {
                    NLogger.e(TAG, "onPlayerErrorChanged", error.errorCode, error.getErrorCodeName(), error.getMessage());
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                if (mPlayerListener != null) {
                    NLogger.d(TAG, "onPlaybackParametersChanged, speed: " + playbackParameters.speed);
                    mPlayerListener.onPlaySpeedChanged(playbackParameters.speed);
                }
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                // Every track whose support string is NO_UNSUPPORTED_TYPE triggers its own report,
                // so an item with several such tracks sends the format error several times in one
                // callback.
                ImmutableList<Tracks.Group> trackGroups = tracks.getGroups();
                for (int i = 0; i < trackGroups.size(); i++) {
                    Tracks.Group trackGroup = trackGroups.get(i);
                    for (int j = 0; j < trackGroup.length; j++) {
                        int formatSupport = trackGroup.getTrackSupport(j);
                        if (Util.getFormatSupportString(formatSupport).equals("NO_UNSUPPORTED_TYPE")) {
                            //视频格式不支持
                            NLogger.e(TAG, "播放出错，格式不支持");
                            notifyPlayerError(ErrorCode.ERROR_CODE_FORMAT_UNSUPPORTED);
                        }
                    }
                }
            }

            /**
             * 设备音量变化
             * @param volume 音量层级
             * @param muted 是否静音
             */
            @Override
            public void onDeviceVolumeChanged(int volume, boolean muted) {
                NLogger.d(TAG, "设备音量变化 onVolumeChanged", volume, muted);
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                NLogger.d(TAG, "onIsLoadingChanged: " + isLoading);
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                NLogger.d("onPositionDiscontinuity: " + oldPosition.positionMs, newPosition.positionMs, reason);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                // Only source updates count, not playlist changes, and only while nothing is
                // recorded yet. getDuration runs inline here because this callback arrives on the
                // main looper.
                if (reason == Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE && mTempDuration == -1) {
                    // 记录首次拿到的有效时长
                    long duration = getDuration();
                    if (duration > 0) {
                        mTempDuration = duration;
                    }
                }
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            }
        };

        mPlayer.addListener(listener);
    }

    /**
     * The event is dropped when no listener is set, which includes the time after release has
     * cleared it.
     */
    private void notifyPlayStateChanged(int playState) {
        if (this.mPlayerListener != null)
            this.mPlayerListener.onPlayStateListener(playState);
    }

    private void notifyPlayerError(int errorCode) {
        if(this.mPlayerListener != null){
            this.mPlayerListener.onPlayerError(errorCode);
        }
    }

    @Override
    public void setPlayerListener(IMPlayerListener playerListener) {
        this.mPlayerListener = playerListener;
    }

    @Override
    public long getDuration() {
        // Off the main thread this waits for the main thread's answer; on it, the call goes
        // straight through. While the duration is unknown, getContentDuration returns
        // C.TIME_UNSET.
        return mMainThreadHandler.runOnMainThread(() -> mPlayer.getContentDuration(), 0L);
    }

    @Override
    public long getPosition() {
        return mMainThreadHandler.runOnMainThread(() -> mPlayer.getContentPosition(), 0L);
    }

    @Override
    public void prepare(PlayerParams params) {
        if (params == null || TextUtils.isEmpty(params.getLink())) {
            notifyPlayerError(ErrorCode.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED);
            return;
        }
        // Cleared before the new source is set, so onTimelineChanged records the duration of the
        // new item rather than keeping the old one.
        mTempDuration = -1;
        mMainThreadHandler.runOnMainThread(() -> {
            NLogger.d(TAG, "开始播放音频", params.getName(), params.getLink(), params.getStartPosition(), mPlayer.getDeviceVolume());
            mPlayer.setMediaSource(createMediaSource(params), params.getStartPosition());
            mPlayer.prepare();
            notifyPlayStateChanged(6);
            mPlayer.play();
            return null;
        }, null);

    }

    /**
     * Headers are built only when a user agent is given, and then they always include
     * allowCrossProtocolRedirects=true. Without a user agent, headers stay null, so no custom
     * headers are sent and http/https redirects are refused. Passing preview as true puts the
     * bandwidth meter on the outer DefaultDataSource layer.
     */
    private MediaSource createMediaSource(PlayerParams params) {
        Map<String, String> headers = null;
        if (!TextUtils.isEmpty(params.getUserAgent())) {
            headers = new HashMap<>();
            headers.put("User-Agent", params.getUserAgent());
            headers.put("allowCrossProtocolRedirects", "true");
        }
        return mExoHelper.getMediaSource(params.getLink(), true, headers);
    }

    @Override
    public void pause() {
        mMainThreadHandler.runOnMainThread(() -> {
            mPlayer.pause();
            return null;
        }, null);
    }

    @Override
    public void start() {
        mMainThreadHandler.runOnMainThread(() -> {
            if (!mPlayer.isPlaying()) {
                mPlayer.play();
            }
            return null;
        }, null);
    }

    @Override
    public void stop() {
        mMainThreadHandler.runOnMainThread(() -> {
            // stop moves the player to IDLE, which the listener reports as 1. clearMediaItems also
            // removes the source, so a later start has nothing to play until prepare runs again.
            mPlayer.stop();
            mPlayer.clearMediaItems();
            return null;
        }, null);
    }

    @Override
    public void setSpeed(float speed) {
        mMainThreadHandler.runOnMainThread(() -> {
            // Repeated calls with the current speed are skipped, so they cause no
            // onPlaybackParametersChanged callback.
            if (mPlayer.getPlaybackParameters().speed != speed) {
                mPlayer.setPlaybackSpeed(speed);
            }
            return null;
        }, null);
    }

    @Override
    public float getSpeed() {
        // The non-null default of 1f is what makes this call wait for the main thread; the default
        // itself is not returned.
        return mMainThreadHandler.runOnMainThread(() -> mPlayer.getPlaybackParameters().speed, 1f);
    }

    @Override
    public void seekTo(int position) {
        mMainThreadHandler.runOnMainThread(() -> {
            // position is taken as milliseconds in the current item and is widened from int to
            // long by seekTo.
            mPlayer.seekTo(position);
            return null;
        }, null);
    }

    @Override
    public boolean isPlaying() {
        return mMainThreadHandler.runOnMainThread(() -> mPlayer.isPlaying(), false);
    }

    public ExoPlayer getPlayer() {
        return mPlayer;
    }

    @Override
    public void release() {
        // Posted without waiting, so off the main thread the caller returns before the player is
        // freed. Because the listener is cleared in the same step, no further events reach the old
        // listener.
        mMainThreadHandler.runOnMainThread(() -> {
            mPlayer.release();
            mPlayerListener = null;
            mPlayer = null;
            return null;
        }, null);
    }

    /**
     * Four ExoPlayer codes are mapped and every other code becomes ERROR_CODE_UNKNOWN.
     * DECODING_FORMAT_UNSUPPORTED, like the tracks flagged in onTracksChanged, ends up as
     * ERROR_CODE_FORMAT_UNSUPPORTED.
     */
    private int convertErrorCode(int exoErrorCode) {
        switch (exoErrorCode) {
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED:
                return ErrorCode.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED;
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT:
                return ErrorCode.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED:
                return ErrorCode.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED;
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                return ErrorCode.ERROR_CODE_FORMAT_UNSUPPORTED;
        }
        return ErrorCode.ERROR_CODE_UNKNOWN;
    }
}

/*
 * Drives ExoPlayer for the SDK's player view and turns its events into SDK listener callbacks.
 * playMediaSource stops the last play, builds the URL, requests audio focus, and prepares and
 * plays. It then starts history recording and a tick that keeps the cached position and duration
 * fresh. Player states pass through onStateChanged, which calls each listener by the interfaces it
 * implements. A seek or rate given before the first READY waits in mParams or mPlayRate. stop
 * cancels history and tick, reports the own cloud file as recent, clears the player and releases
 * focus.
 */
package com.baidu.netdisk.mediacore;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.baidu.netdisk.ApaasBase;
import com.baidu.netdisk.ServiceHelper;
import com.baidu.netdisk.cloudfile.CloudFileCategory;
import com.baidu.netdisk.executor.job.Job;
import com.baidu.netdisk.external.operation.ITransmitterCallBack;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;
import com.baidu.netdisk.mediacore.history.HistoryRecord;
import com.baidu.netdisk.mediacore.history.HistoryRecorder;
import com.baidu.netdisk.mediacore.mediainfo.GroupMediaInfoRequest;
import com.baidu.netdisk.mediacore.mediainfo.JobFactory;
import com.baidu.netdisk.mediacore.mediainfo.MediaInfoRequest;
import com.baidu.netdisk.mediacore.mediainfo.ReportRecentRequest;
import com.baidu.netdisk.mediacore.mediainfo.ShareMediaInfoRequest;
import com.baidu.netdisk.model.AccountTokenInfo;
import com.baidu.vast.IPlayer;
import com.baidu.vast.ISettingConstant;
import com.baidu.vast.enums.OnlineResolutionType;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.EventLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function2;

/**
 * The SDK's media player view, over ExoPlayer (the native player behind com.baidu.vast is not
 * served). It plays a media source's streaming URL, or the local path of a local OwnerMediaInfo.
 * Call it on the main thread; its listeners are called there, with this view as the IPlayer.
 * getCurrentPosition and getDuration may also be read from other threads (Timer tasks): they then
 * return the values last seen on the main thread.
 */
public class ApaasMediaPlayer extends FrameLayout implements IApaasMediaPlayer, IPlayer {

    private static final String TAG = "ApaasMediaPlayer";

    /**
     * Interval of mTick, so the cached position and duration refresh twice a second.
     */
    private static final long TICK_MS = 500;

    /**
     * Copy-on-write, so a listener may add or remove listeners while a callback loop runs without
     * a ConcurrentModificationException.
     */
    private final List<IPlayerListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Posts mTick on the main looper, the same looper the player is built on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in the constructor and filling this view; init hands it to ExoPlayer for video
     * output.
     */
    private final SurfaceView mSurfaceView;
    /**
     * startRecording in playMediaSource and cancelHistoryTask in stop bracket each play.
     */
    private final HistoryRecorder mHistoryRecorder = new HistoryRecorder(this);
    private final AudioManager mAudioManager;
    /**
     * One fixed listener object, so abandonAudioFocus in stop releases the same registration that
     * playMediaSource requested.
     */
    private final AudioManager.OnAudioFocusChangeListener mFocusChange = this::onAudioFocusChange;

    /**
     * Null until init; most methods check it and do nothing or return defaults while it is null.
     */
    private ExoPlayer mPlayer;
    // What is playing: its source, resolution and label; position is a seek waiting for prepare.
    private MediaPlayParams mParams = new MediaPlayParams();
    // The own cloud file playing, reported as recently viewed when playback stops or ends.
    private CurrentMediaInfo mCurrentMediaInfo;
    /**
     * Wall-clock start of the current play, used for the viewed seconds in the recent report.
     */
    private long mStartedAt;
    /**
     * Set on the first STATE_READY after a play and cleared by stop; it decides whether seekTo and
     * setPlayRate act now or wait.
     */
    private boolean mPrepared;
    /**
     * True between a seekTo on a prepared player and the next STATE_READY, which then fires
     * onSeekComplete.
     */
    private boolean mSeekPending;
    /**
     * The wanted speed, kept across plays and applied at each first READY.
     */
    private float mPlayRate = 1.0f;
    /**
     * Shared by every media item, so a user agent set on it affects later data sources.
     * Cross-protocol redirects let an http URL redirect to https and back.
     */
    private final DefaultHttpDataSource.Factory mHttpFactory = new DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true);
    private IAudioFocusChangeListener mAudioFocusListener;
    /**
     * Added at most once, by setLogLevel.
     */
    private EventLogger mEventLogger;
    // The result receiver holds callbacks weakly, so the pending ones are kept here.
    private ResolutionCallback<?> mResolutionCallback;
    /**
     * Replaced by each report, so only the latest report's callback is held.
     */
    private ITransmitterCallBack<Parcelable> mReportCallback;

    /**
     * Written on the main thread by the getters and read from any thread; volatile makes the
     * latest write visible to them.
     */
    private volatile long mPosition;
    private volatile long mDuration;

    /**
     * Keeps running while a player exists, refreshing mPosition and mDuration every TICK_MS, so
     * readers off the main thread see values about half a second old at worst. stop removes it.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                getCurrentPosition();
                getDuration();
                mMainHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public ApaasMediaPlayer(Context context) {
        this(context, null);
    }

    public ApaasMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Audio service used for the focus request in playMediaSource and its release in stop.
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Builds the player the first time; later calls keep it. */
    @Override
    public void init() {
        if (mPlayer != null) {
            return;
        }
        // The player runs on the main looper, the thread callers and listeners use.
        // DefaultDataSource handles local paths and passes http(s) URLs to mHttpFactory.
        mPlayer = new ExoPlayer.Builder(getContext())
                .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultDataSource.Factory(getContext(), mHttpFactory)))
                .setLooper(Looper.getMainLooper())
                .build();
        mPlayer.setVideoSurfaceView(mSurfaceView);
        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                onStateChanged(state);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Each error listener gets ExoPlayer's error code as the second value and 0 as the
                // third.
                NetDiskLog.e(TAG, "player error " + error.getErrorCodeName(), error);
                for (IPlayerListener l : mListeners) {
                    if (l instanceof IErrorListener) {
                        ((IErrorListener) l).onError(ApaasMediaPlayer.this, error.errorCode, 0);
                    }
                }
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                // Any change of tracks is reported as a subtitle-list change that carries no data:
                // both numbers are 0 and the list is null.
                for (IPlayerListener l : mListeners) {
                    if (l instanceof IChangeSubtitleListListener) {
                        ((IChangeSubtitleListListener) l).onChangeSubtitleList(ApaasMediaPlayer.this, 0, 0, null);
                    }
                }
            }
        });
    }

    /**
     * Refreshes the cached position and duration first, then acts on the state. Buffering sends
     * status 0, READY is either the first prepare or the end of buffering, and ENDED reports
     * recent and signals completion.
     */
    private void onStateChanged(int state) {
        getCurrentPosition();
        getDuration();
        if (state == Player.STATE_BUFFERING) {
            notifyBuffering(0);
        } else if (state == Player.STATE_READY) {
            if (!mPrepared) {
                mPrepared = true;
                // A seek or play rate given before the player was prepared applies now.
                if (mParams.getPosition() > 0) {
                    // mPrepared is already true, so this seek goes to the player and sets
                    // mSeekPending; listeners then get onPrepared and onSeekComplete in this same
                    // call.
                    seekTo(mParams.getPosition());
                    // Cleared so the queued position is applied only once.
                    mParams.setPosition(0);
                }
                // Applies a rate that setPlayRate stored before the player was ready.
                mPlayer.setPlaybackSpeed(mPlayRate);
                for (IPlayerListener l : mListeners) {
                    if (l instanceof IPreparedListener) {
                        ((IPreparedListener) l).onPrepared(this);
                    }
                }
            } else {
                // Any STATE_READY after the first counts as buffering done, with status 1,
                // including the READY that follows a seek.
                notifyBuffering(1);
            }
            if (mSeekPending) {
                mSeekPending = false;
                for (IPlayerListener l : mListeners) {
                    if (l instanceof ISeekCompleteListener) {
                        ((ISeekCompleteListener) l).onSeekComplete(this);
                    }
                }
            }
        } else if (state == Player.STATE_ENDED) {
            // The end of the media counts as finished viewing, so the file is reported before
            // listeners hear of completion; a later stop then finds nothing to report.
            reportRecent();
            for (IPlayerListener l : mListeners) {
                if (l instanceof ICompletionListener) {
                    ((ICompletionListener) l).onCompletion(this);
                }
            }
        }
    }

    /**
     * status is 0 when buffering starts and 1 when ready again; the percentage is ExoPlayer's
     * buffered share of the duration.
     */
    private void notifyBuffering(int status) {
        for (IPlayerListener l : mListeners) {
            if (l instanceof IBufferingStatusListener) {
                ((IBufferingStatusListener) l).onBufferingStatus(this, status, mPlayer.getBufferedPercentage());
            }
        }
    }

    @Override
    public <T extends IMediaInfo> long getHistoryPosition(T data) {
        // Looks up the saved position by the media's unique label, the tag that playMediaSource
        // records under. The first matching record wins, and 0 means no record matched.
        String label = data.toUniqueLabel();
        for (HistoryRecord record : mHistoryRecorder.loadHistoryRecords()) {
            if (label.equals(record.getLabel())) {
                return record.getPosition();
            }
        }
        return 0;
    }

    /** Runs the media-info job of the source's kind; the listener gets the resolutions it supports. */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public <T extends IMediaInfo> void getResolution(T data, IResolutionListener<T> listener) {
        Parcelable request;
        Function2 creator;
        // Each kind of source maps to its own request parcel and job creator; anything that is
        // neither share nor group is treated as an own file and requested by its path.
        if (data instanceof ShareMediaInfo) {
            ShareMediaInfo info = (ShareMediaInfo) data;
            request = new ShareMediaInfoRequest(info.getUk(), info.getShareid(), info.getFid());
            creator = JobFactory.ShareMetaInfoJobCreator.INSTANCE;
        } else if (data instanceof GroupMediaInfo) {
            GroupMediaInfo info = (GroupMediaInfo) data;
            request = new GroupMediaInfoRequest(info.getUk(), info.getTo(), info.getMsgid(), info.getFsid(), info.getGroupType());
            creator = JobFactory.GroupMetaInfoJobCreator.INSTANCE;
        } else {
            request = new MediaInfoRequest(data.getFilePath());
            creator = JobFactory.FileMetaJobCreator.INSTANCE;
        }
        ResolutionCallback<T> callback = new ResolutionCallback<>(data, listener);
        // Held in the field so it outlives this call. A new getResolution replaces it, after which
        // the earlier callback may be dropped by the receiver that holds it weakly.
        mResolutionCallback = callback;
        new ServiceHelper().execute(getContext(), request, callback, (Function2<android.os.Bundle, android.os.ResultReceiver, Job>) creator);
    }

    @Override
    public <T extends IMediaInfo> void playMediaSource(T data, OnlineResolutionType type) {
        // Builds the player on first use.
        init();
        // Ends the previous play first: it reports the play as recent, cancels history and tick,
        // and resets prepare and seek state.
        stop();
        String url;
        // A local preview plays straight from its file path, with no token, and is not remembered
        // for the recent report.
        if (data instanceof OwnerMediaInfo && ((OwnerMediaInfo) data).getLocalPreview()) {
            url = data.getFilePath();
        } else {
            AccountTokenInfo token = ApaasBase.Companion.getInstance().getToken();
            // The resolution is passed by its enum constant name.
            url = data.toStreamingUrl(token == null ? "" : token.getSpaceToken(), type.name());
            // Only OwnerMediaInfo sources are remembered for the recent report.
            if (data instanceof OwnerMediaInfo) {
                mCurrentMediaInfo = new CurrentMediaInfo((OwnerMediaInfo) data, type);
            }
        }
        // Fresh params drop any position queued for the earlier media; changeMediaSource sets its
        // position after this call returns.
        mParams = new MediaPlayParams();
        mParams.setMediaInfo(data);
        mParams.setResolutionType(type);
        mParams.setTag(data.toUniqueLabel());
        NetDiskLog.d(TAG, "play " + data.toSourceFrom() + " " + type);
        mAudioManager.requestAudioFocus(mFocusChange, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Start time for the viewed seconds of the recent report.
        mStartedAt = System.currentTimeMillis();
        mPlayer.setMediaItem(MediaItem.fromUri(url));
        mPlayer.prepare();
        // play follows prepare at once, so playback starts as soon as the player is ready, and
        // that first READY applies any queued seek and rate.
        mPlayer.play();
        mHistoryRecorder.startRecording(mParams.getTag());
        // Starts the periodic refresh of the cached position and duration.
        mMainHandler.post(mTick);
    }

    /** Plays the same media at another resolution, from the current position. */
    @Override
    public <T extends IMediaInfo> void changeMediaSource(T data, OnlineResolutionType type) {
        // Read before playMediaSource, because its stop clears the player's media and the position
        // with it.
        long position = getCurrentPosition();
        playMediaSource(data, type);
        // Set after the call because playMediaSource replaces mParams. The first READY then seeks
        // here, so a switch made at 65000 ms resumes at 65000 ms, while a position of 0 causes no
        // seek.
        mParams.setPosition(position);
    }

    private void onAudioFocusChange(int focusChange) {
        IAudioFocusChangeListener listener = mAudioFocusListener;
        if (listener != null) {
            // Passes focus changes to the app's listener, if one is set.
            listener.onAudioFocusChange(focusChange);
        }
    }

    /** Reports the own cloud file that was playing as recently viewed, once. */
    private void reportRecent() {
        CurrentMediaInfo current = mCurrentMediaInfo;
        // Taken and cleared first, so STATE_ENDED followed by stop reports only once.
        mCurrentMediaInfo = null;
        if (current == null) {
            return;
        }
        // The MP3 128 HLS resolution marks audio; every other resolution type is reported as
        // video.
        int category = current.getType() == OnlineResolutionType.M3U8_HLS_MP3_128
                ? CloudFileCategory.AUDIO.getValue() : CloudFileCategory.VIDEO.getValue();
        long now = System.currentTimeMillis();
        // The last two arguments are now and the time since mStartedAt, both in whole seconds. A
        // start at 1000000 ms and now at 1095500 ms give 1095 and 95.
        ReportRecentRequest request = new ReportRecentRequest(1, category, current.getData().getFsid(), now / 1000,
                (now - mStartedAt) / 1000);
        // Kept in a field so the weakly held callback lives until the report returns; it only logs
        // the error info.
        mReportCallback = result -> NetDiskLog.d(TAG, "recent report " + result.getErrorInfo());
        new ServiceHelper().execute(getContext(), request, mReportCallback, JobFactory.RecentReportJobCreator.INSTANCE);
    }

    @Override
    public void addListener(IPlayerListener listener) {
        // Duplicates are not filtered, so a listener added twice is called twice.
        mListeners.add(listener);
    }

    @Override
    public void removeListener(IPlayerListener listener) {
        // Removes one occurrence.
        mListeners.remove(listener);
    }

    @Override
    public long getDuration() {
        // Only the main thread reads the player; other threads get the cached value. An unknown
        // duration, C.TIME_UNSET, is cached as 0.
        if (mPlayer != null && Looper.myLooper() == Looper.getMainLooper()) {
            long duration = mPlayer.getDuration();
            mDuration = duration == C.TIME_UNSET ? 0 : duration;
        }
        return mDuration;
    }

    @Override
    public long getCurrentPosition() {
        if (mPlayer != null && Looper.myLooper() == Looper.getMainLooper()) {
            // Other threads get the position last cached by the tick, a state change or a seek.
            mPosition = mPlayer.getCurrentPosition();
        }
        return mPosition;
    }

    @Override
    public void resume() {
        // Does nothing before init.
        if (mPlayer != null) {
            mPlayer.play();
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void stop() {
        // History task and tick are stopped even when no player was built.
        mHistoryRecorder.cancelHistoryTask();
        mMainHandler.removeCallbacks(mTick);
        if (mPlayer != null) {
            // Reports before stopping, while mCurrentMediaInfo still names the file that was
            // playing.
            reportRecent();
            mPlayer.stop();
            // Leaves the player empty; playMediaSource sets a new item each time.
            mPlayer.clearMediaItems();
        }
        // Focus is released on every stop, including the one at the start of each play, which
        // requests focus again right after.
        mAudioManager.abandonAudioFocus(mFocusChange);
        // Reset so the next media waits for its own first READY and no old queued seek carries
        // over.
        mPrepared = false;
        mSeekPending = false;
        mParams.setPosition(0);
    }

    /** Before the player is prepared, the position is kept and sought to once it is. */
    @Override
    public void seekTo(long position) {
        if (mPlayer == null || !mPrepared) {
            mParams.setPosition(position);
            return;
        }
        // Marks the seek so the next STATE_READY reports onSeekComplete.
        mSeekPending = true;
        mPlayer.seekTo(position);
        // Cached at once so readers on other threads see the target before the tick refreshes it.
        mPosition = position;
    }

    /** Shows the text track whose label (or language) is subtitle. */
    @Override
    public void changeSubtitle(int type, String subtitle) {
        if (mPlayer == null) {
            return;
        }
        // Text groups are scanned in order, and the first track whose label or language equals
        // subtitle wins; with no match the selection stays as it was.
        for (Tracks.Group group : mPlayer.getCurrentTracks().getGroups()) {
            if (group.getType() != C.TRACK_TYPE_TEXT) {
                continue;
            }
            for (int i = 0; i < group.length; i++) {
                Format format = group.getTrackFormat(i);
                if (subtitle.equals(format.label) || subtitle.equals(format.language)) {
                    // Enables the text type, which disableSubtitle may have turned off, and forces
                    // this one track.
                    mPlayer.setTrackSelectionParameters(mPlayer.getTrackSelectionParameters().buildUpon()
                            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                            .setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), i))
                            .build());
                    return;
                }
            }
        }
    }

    @Override
    public void disableSubtitle() {
        if (mPlayer != null) {
            mPlayer.setTrackSelectionParameters(mPlayer.getTrackSelectionParameters().buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build());
        }
    }

    /** The text tracks of the current media. */
    @Override
    public List<SubtitleInfo> getSubtitleList() {
        List<SubtitleInfo> list = new ArrayList<>();
        if (mPlayer == null) {
            return list;
        }
        for (Tracks.Group group : mPlayer.getCurrentTracks().getGroups()) {
            if (group.getType() != C.TRACK_TYPE_TEXT) {
                continue;
            }
            for (int i = 0; i < group.length; i++) {
                Format format = group.getTrackFormat(i);
                String language = format.language == null ? "" : format.language;
                // The label falls back to the language and the language to an empty string; the
                // third value is always "0".
                list.add(new SubtitleInfo(format.label == null ? language : format.label, language, "0"));
            }
        }
        return list;
    }

    /** Before the player is prepared, the rate is kept and applied once it is. */
    @Override
    public void setPlayRate(float playRate) {
        // Stored even when applied now, so the next play's first READY reuses it.
        mPlayRate = playRate;
        if (mPlayer != null && mPrepared) {
            mPlayer.setPlaybackSpeed(playRate);
        }
    }

    @Override
    public float getPlayRate() {
        // Once prepared, this returns the player's actual speed; before that, the stored rate.
        return mPlayer != null && mPrepared ? mPlayer.getPlaybackParameters().speed : mPlayRate;
    }

    /** 0 to 100. */
    @Override
    public void setVolumeSize(int volumeSize) {
        if (mPlayer != null) {
            // Clamped to 0..100, then scaled to ExoPlayer's 0..1, so 150 gives 1.0 and 35 gives
            // 0.35.
            mPlayer.setVolume(Math.max(0, Math.min(100, volumeSize)) / 100f);
        }
    }

    @Override
    public int getVolumeSize() {
        // Scaled back and rounded, so 0.35 gives 35; 0 before init.
        return mPlayer == null ? 0 : Math.round(mPlayer.getVolume() * 100);
    }

    /** True while playback runs or waits for data to run; false when paused, stopped or ended. */
    @Override
    public boolean isPlaying() {
        if (mPlayer == null) {
            return false;
        }
        int state = mPlayer.getPlaybackState();
        return mPlayer.getPlayWhenReady() && state != Player.STATE_IDLE && state != Player.STATE_ENDED;
    }

    /** ExoPlayer decodes through the device's MediaCodec decoders in either mode. */
    @Override
    public void setDecodeMode(ISettingConstant.DecodeMode decodeMode) {
    }

    /** LT_TRACE logs the player's events. */
    @Override
    public void setLogLevel(ISettingConstant.LogLevel logLevel) {
        // Only LT_TRACE adds the logger, and only once and after init; other levels do not remove
        // it.
        if (mPlayer != null && logLevel == ISettingConstant.LogLevel.LT_TRACE && mEventLogger == null) {
            mEventLogger = new EventLogger();
            mPlayer.addAnalyticsListener(mEventLogger);
        }
    }

    /** Applies to the requests of the next media source. */
    @Override
    public void setUserAgent(String userAgent) {
        mHttpFactory.setUserAgent(userAgent);
    }

    @Override
    public void setAudioFocusChangeListener(IAudioFocusChangeListener listener) {
        // Only one focus listener is held, and a new one replaces the old.
        mAudioFocusListener = listener;
    }

    @Override
    public void removeAudioFocusChangeListener() {
        mAudioFocusListener = null;
    }
}

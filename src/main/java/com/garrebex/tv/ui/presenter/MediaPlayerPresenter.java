/*
 * Drives the player screen's view from PlayerController state. EventBus events on the main thread
 * update play state, speed, mode, cover, title, resolution and UI category, and each refresh is
 * skipped when its cached value has not changed. A new track id notifies the view, re-arms the
 * upcoming-track tip and fetches lyrics over HTTP, which LyricParseHelper then parses, dropping
 * results that belong to an earlier track. A main-looper Handler polls position and duration every
 * 20 ms. Registration in onStart is undone in onStop together with stopping the polling, so the
 * two calls must stay paired.
 */
package com.garrebex.tv.ui.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ThreadUtils;
import com.garrebex.tv.logic.api.ApiService;
import com.garrebex.tv.logic.player.PlayerController;
import com.garrebex.tv.logic.player.consts.UICategory;
import com.garrebex.tv.logic.player.entity.LyricEntity;
import com.garrebex.tv.logic.player.entity.MediaInfo;
import com.garrebex.tv.logic.player.entity.SLyricEntity;
import com.garrebex.tv.logic.player.entity.SMediaEntity;
import com.garrebex.tv.logic.player.event.EventPlayInfo;
import com.garrebex.tv.logic.player.event.EventPlayModeChanged;
import com.garrebex.tv.logic.player.event.EventUpdate;
import com.garrebex.tv.logic.player.lyric.LyricConfiguration;
import com.garrebex.tv.logic.player.lyric.LyricParseHelper;
import com.garrebex.tv.mvp.presenter.MVPPresenter;
import com.garrebex.tv.plugins.http.BaseObserver;
import com.garrebex.tv.plugins.http.HTTPManager;
import com.garrebex.tv.plugins.http.exception.HttpException;
import com.garrebex.tv.ui.model.MediaPlayerModel;
import com.garrebex.tv.ui.view.IMediaPlayerView;
import com.garrebex.tv.utils.DateUtils;
import com.garrebex.tv.utils.StorageUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放器控制 View 操作处理类
 */
public class MediaPlayerPresenter extends MVPPresenter<MediaPlayerModel, IMediaPlayerView> {

    /**
     * Message code for the progress polling loop; it is the only code the handler acts on.
     */
    private static final int MSG_REFRESH_PLAY_PROGRESS = 0;

    /**
     * Last play state pushed to the view; state 2 pauses progress updates and state 3 starts the
     * polling loop.
     */
    private int mPlayState = 0;
    private int mPlayMode;
    /**
     * Uid of the track currently shown; lyric callbacks compare against it to ignore answers for a
     * track that is no longer current.
     */
    private long mTrackId;
    /**
     * Set on each track change and cleared once the next-item tip has been shown, so the tip
     * appears at most once per track.
     */
    private boolean mShowNextTipsEnable = false;
    /**
     * Final and created with the presenter; it posts to the main looper and holds the presenter
     * only weakly.
     */
    private final PlayerProgressHandler mProgressHandler = new PlayerProgressHandler(this);

    private String mCover;
    private String mTitle;
    private String mSpeed;

    @Override
    protected MediaPlayerModel getModelImpl() {
        return new MediaPlayerModel();
    }

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        super.onStart(lifecycleOwner);
        // Events are received only between start and stop; registering twice without an onStop in
        // between would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        super.onResume(lifecycleOwner);
        // Replays the controller's current state through the same handlers, so the view is correct
        // on resume even when no event arrives; the handlers accept null.
        onMessageEvent(PlayerController.getInstance().getEventPlayInfo());
        onMessageEvent(PlayerController.getInstance().getPlayingMediaInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventPlayInfo eventPlayInfo) {
        if (eventPlayInfo == null) {
            return;
        }

        // Play state is cached first; startRefreshProgress then restarts polling only for state 3.
        refreshPlayStateView(eventPlayInfo.getPlayState());
        startRefreshProgress(eventPlayInfo.getPlayState());
        refreshSpeedView(eventPlayInfo.getSpeed());
        refreshPlayModeView(eventPlayInfo.getPlayMode());

        if (eventPlayInfo.getMedia() != null) {
            refreshCoverView(eventPlayInfo.getMedia().getCoverUrl());
            refreshTitleView(eventPlayInfo.getMedia().getName());
            refreshOtherView(eventPlayInfo.getMedia());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUpdate eventUpdate) {
        // Only the "updateList" action triggers a list refresh; any other EventUpdate is ignored.
        if (eventUpdate != null && "updateList".equals(eventUpdate.getAction())
                && mView != null && mView.get() != null) {
            mView.get().refreshPlayList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            refreshUICategory(mediaInfo);
            refreshResolutionView(mediaInfo.getResolution());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventPlayModeChanged playModeChanged) {
        if (playModeChanged != null) {
            refreshPlayModeView(playModeChanged.getPlayMode());
            // A mode change also brings the controller views back into sight.
            refreshControllerViewVisible(true);
        }
    }

    private void refreshControllerViewVisible(boolean visible) {
        if (mView != null && mView.get() != null) {
            mView.get().refreshControllerViewVisible(visible);
        }
    }

    private void refreshResolutionView(String resolution) {
        if (mView != null && mView.get() != null) {
            mView.get().refreshResolutionView(resolution);
        }
    }

    private void refreshSpeedView(final String speed) {
        if (mView != null && mView.get() != null) {
            // An empty cache always forwards, so the first speed is shown; after that, the same
            // value arriving twice reaches the view only once.
            if (TextUtils.isEmpty(mSpeed) || !mSpeed.equals(speed)) {
                mView.get().refreshSpeedView(speed);
                mSpeed = speed;
            }
        }
    }

    private void refreshPlayModeView(final int playMode) {
        if (mView != null && mView.get() != null) {
            // mPlayMode starts at 0, so an initial mode of 0 is treated as already shown and is
            // not forwarded.
            if (playMode != mPlayMode) {
                mView.get().refreshPlayModeView(playMode);
                mPlayMode = playMode;
            }
        }
    }


    /**
     * Requests lyrics on an IO thread and handles the answer on the main thread. uid is captured
     * so that a late answer for a previous track does not clear the current track's lyrics.
     */
    private void loadLyricData(final long uid) {
        HTTPManager.getInstance()
                .obtainService(ApiService.class)
                .getLyric(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LyricEntity>() {
                    @Override
                    public void onSuccess(LyricEntity lyricEntity) {
                        if (mView == null || mView.get() == null) {
                            return;
                        }

                        // No lyric data for the current track clears the lyric view; for an older
                        // track nothing happens.
                        if (lyricEntity == null) {
                            if (uid == mTrackId && mView != null) {
                                mView.get().refreshLyricView(null);
                            }
                            return;
                        }

                        loadLyricView(lyricEntity);
                    }

                    @Override
                    public void onFailure(HttpException exception) {
                        if (uid == mTrackId && mView != null && mView.get() != null) {
                            mView.get().refreshLyricView(null);
                        }
                    }
                });
    }

    private void loadLyricView(LyricEntity lyricEntity) {
        if (lyricEntity == null) {
            return;
        }

        // Marks the lyric file as encrypted, ties it to the track and lyric ids, and stores it
        // under a download path named after the lyric uid. The update time is passed as ISO-8601
        // with milliseconds and zone offset.
        LyricConfiguration configuration = new LyricConfiguration.Builder()
                .isEncrypted(true)
                .setAudioId(lyricEntity.getTrackId())
                .setId(lyricEntity.getUid())
                .setLink(lyricEntity.getSafeUrl())
                .setUpdated(DateUtils.formatTime(lyricEntity.getUpdated(), "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"))
                .setFilePath(StorageUtils.getLyricDownloadPath(String.valueOf(lyricEntity.getUid())))
                .build();

        LyricParseHelper.getInstance().parser(configuration, new LyricParseHelper.OnLyricParseListener() {
            @Override
            public void onParseSuccess(SLyricEntity lyricEntity) {
                // Switches to the UI thread and shows the lyrics only when their audio id still
                // matches mTrackId.
                ThreadUtils.runOnUiThread(() -> {
                    if (lyricEntity != null && mView != null && mView.get() != null
                            && lyricEntity.getAudioId() == mTrackId) {
                        mView.get().refreshLyricView(lyricEntity);
                    }
                });

            }

            @Override
            public void onParseFailure(long trackId, String errorMessage) {
                if (trackId == mTrackId && mView != null && mView.get() != null) {
                    mView.get().refreshLyricView(null);
                }
            }
        });
    }

    private void refreshOtherView(final SMediaEntity mediaEntity) {
        // 更新音频 id
        if (mediaEntity.getUid() != mTrackId) {
            mTrackId = mediaEntity.getUid();
            mShowNextTipsEnable = true;

            if (mView != null) {
                mView.get().onMediaItemChanged();
            }

            // 加载歌词
            loadLyricData(mediaEntity.getUid());
        }
    }

    private void startRefreshProgress(int playState) {
        // 3: 就绪状态
        if (playState == 3) {
            if (mProgressHandler != null) {
                // Clearing pending messages first keeps a single polling chain; calling this again
                // for state 3 restarts the chain rather than adding a second one.
                mProgressHandler.removeCallbacksAndMessages(null);
                mProgressHandler.sendEmptyMessage(MSG_REFRESH_PLAY_PROGRESS);
            }
        }
    }

    /**
     * Holds the presenter weakly so queued messages do not keep it alive; once it is collected,
     * nothing re-posts and the loop ends.
     */
    private static class PlayerProgressHandler extends Handler {
        private final WeakReference<MediaPlayerPresenter> weakReference;

        private PlayerProgressHandler(MediaPlayerPresenter playerControllerPresenter) {
            super(Looper.getMainLooper());
            this.weakReference = new WeakReference<>(playerControllerPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaPlayerPresenter controllerPresenter = weakReference.get();
            if (controllerPresenter == null) {
                return;
            }

            if (msg.what == MSG_REFRESH_PLAY_PROGRESS) {
                controllerPresenter.refreshPlayProgress();
            }
        }
    }

    /**
     * Each run re-posts itself 20 ms later whatever the play state, skipping only the view update
     * while buffering, until onStop or a restart removes the messages.
     */
    private void refreshPlayProgress() {
        // 非缓冲状态刷新进度 缓冲不刷新 (2: 缓冲状态)
        if (mPlayState != 2) {
            // Position and duration are narrowed to int milliseconds before they reach the view
            // and the tip check.
            int position = (int) PlayerController.getInstance().getPosition();
            int duration = (int) PlayerController.getInstance().getDuration();
            mView.get().refreshProgress(position, duration);
            checkShowNextTips(position, duration);
        }

        if (mProgressHandler != null) {
            mProgressHandler.sendEmptyMessageDelayed(MSG_REFRESH_PLAY_PROGRESS, 20L);
        }
    }

    private void refreshUICategory(MediaInfo mediaInfo) {
        if (mView != null && mView.get() != null) {
            // The BD video flag takes priority over the resolution check. A resolution of "audio"
            // selects AUDIO, and anything else selects EXO_VIDEO.
            if (mediaInfo.isBdVideo()) {
                mView.get().refreshUICategory(UICategory.BD_VIDEO);
            } else if ("audio".equals(mediaInfo.getResolution())) {
                mView.get().refreshUICategory(UICategory.AUDIO);
            } else {
                mView.get().refreshUICategory(UICategory.EXO_VIDEO);
            }
        }
    }

    private void refreshTitleView(final String title) {
        // Null titles are ignored and an unchanged title is not resent.
        if (title != null && !title.equals(mTitle)) {
            mTitle = title;
            mView.get().refreshTitleView(title);
        }
    }

    private void refreshCoverView(final String cover) {
        if (cover != null && !cover.equals(mCover)) {
            mCover = cover;
            mView.get().refreshCoverView(cover);
        }
    }

    private void refreshPlayStateView(int playState) {
        // Only changes are forwarded; since mPlayState starts at 0, an initial state of 0 is not
        // pushed.
        if (mPlayState != playState) {
            mPlayState = playState;
            mView.get().refreshPlayStateView(playState);
        }
    }

    /**
     * 播放结束前 10 秒提示即将播放的内容
     */
    private void checkShowNextTips(long position, long duration) {
        // Fires once per track when under 10 s remain. With duration 200000 and position 191000
        // the gap is 9000, so the next item's name is shown and the flag stays cleared until the
        // next track change. A zero position or zero duration never triggers it.
        if (mShowNextTipsEnable && duration > 0
                && position > 0 && duration - position < 10000) {
            mShowNextTipsEnable = false;
            SMediaEntity mediaEntity = PlayerController.getInstance().getNextMedia();
            if (mView != null && mediaEntity != null) {
                mView.get().showNextTipsView(mediaEntity.getName());
            }
        }
    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        super.onStop(lifecycleOwner);

        // Stops the 20 ms polling after stop; on resume, the replayed play info restarts it when
        // the state is 3.
        if (mProgressHandler != null) {
            mProgressHandler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);
    }
}

/*
 * Runs the TV playback screen: a controller bar, title, cover art, a lyric list, and audio or
 * video containers swapped by UI category. User actions from the controller bar, popups and remote
 * keys become calls on the PlayerController singleton, and playback state comes back through the
 * IMediaPlayerView refresh methods. The controller bar hides itself five seconds after the last
 * touch or key release, driven by mHideHandler and hideAction. Each progress update also picks the
 * lyric sentence that covers the position, scrolls the list to it and feeds the position to the
 * highlighted SentenceView. A double press of back exits the app.
 */
package com.garrebex.tv.ui.activities;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.garrebex.tv.R;
import com.garrebex.tv.logic.player.PlayerController;
import com.garrebex.tv.logic.player.consts.UICategory;
import com.garrebex.tv.logic.player.entity.MediaInfo;
import com.garrebex.tv.logic.player.entity.SLyricEntity;
import com.garrebex.tv.logic.player.entity.SMediaEntity;
import com.garrebex.tv.logic.player.entity.SSentenceEntity;
import com.garrebex.tv.mvp.presenter.MVPPresenter;
import com.garrebex.tv.ui.adapter.RecyclerAdapterLyric;
import com.garrebex.tv.ui.popup.LandPlayModePopupView;
import com.garrebex.tv.ui.popup.LandResolutionPopupView;
import com.garrebex.tv.ui.popup.LandSpeedPopupView;
import com.garrebex.tv.ui.popup.PlayListPopupView;
import com.garrebex.tv.ui.popup.VipPopupView;
import com.garrebex.tv.ui.presenter.MediaPlayerPresenter;
import com.garrebex.tv.ui.view.IMediaPlayerView;
import com.garrebex.tv.utils.ImageLoader;
import com.garrebex.tv.utils.StringUtil;
import com.garrebex.tv.utils.TokenUtil;
import com.garrebex.tv.widget.CenterLayoutManager;
import com.garrebex.tv.widget.MediaPlayerControlView;
import com.garrebex.tv.widget.SentenceView;
import com.garrebex.tv.widget.VideoPlayerView;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * <p>描述：媒体播放器界面</p>
 */
public class MediaPlayerActivity extends BasePlayerActivity implements IMediaPlayerView {

    /**
     * 控制栏布局
     */
    private MediaPlayerControlView mControllerView;
    private TextView mTvTitle;
    private FrameLayout mVideoContainerView;
    private ConstraintLayout mAudioContainerView;
    private ViewGroup mLyricContainerView;
    private ImageView mIvCover;
    private RecyclerView mRvLyric;
    /**
     * Built in code rather than found in the layout, and bound to the shared ExoPlayer so it is
     * only attached to mVideoContainerView when the category switches to EXO_VIDEO.
     */
    private VideoPlayerView mVideoPlayerView;
    //记录播放器视图模式
    private int mUiCategory = UICategory.AUDIO;

    /**
     * Main-thread handler that only ever carries hideAction, so removeCallbacks(hideAction)
     * cancels any pending auto-hide.
     */
    private Handler mHideHandler;
    //Lyric
    //<editor-fold desc="Lyric">
    private RecyclerAdapterLyric mRecyclerAdapterLyric;
    private SLyricEntity mCurrentLyric;
    private CenterLayoutManager mCenterLayoutManager;
    private SentenceView mSentenceView;
    /**
     * Sentence index without the adapter header offset; -1 means no sentence is highlighted, which
     * forces a refresh on the next progress update.
     */
    private int mSentenceIndex = -1;
    //</editor-fold>
    private PlayListPopupView mPlayListPopupView;
    /**
     * True while the user drags the seek bar, so refreshProgress stops overwriting the thumb until
     * the drag ends.
     */
    private boolean mSeekBarTouching;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_media_player;
    }

    @Override
    protected MVPPresenter createPresenter() {
        return new MediaPlayerPresenter();
    }

    @Override
    protected void initData() {
        mTvTitle = findViewById(R.id.tv_title);
        mIvCover = findViewById(R.id.iv_cover);
        mControllerView = findViewById(R.id.v_controller);
        mLyricContainerView = findViewById(R.id.cl_right);
        mVideoPlayerView = new VideoPlayerView(this);
        mVideoPlayerView.setPlayer(PlayerController.getInstance().getExoPlayer());
        mAudioContainerView = findViewById(R.id.cl_audio_view);
        mVideoContainerView = findViewById(R.id.fl_video_view);

        //初始化歌词
        mCenterLayoutManager = new CenterLayoutManager(this);
        mRecyclerAdapterLyric = new RecyclerAdapterLyric(R.layout.layout_adapter_lyric_view);
        mRvLyric = findViewById(R.id.rv_lyric);
        mRvLyric.setAdapter(mRecyclerAdapterLyric);
        mRvLyric.setLayoutManager(mCenterLayoutManager);
        // Without an item animator, the notifyItemChanged calls made on each lyric line change
        // rebind in place instead of animating.
        mRvLyric.setItemAnimator(null);

        mControllerView.setOnControllerListener(new MediaPlayerControlView.IControllerViewListener() {
            @Override
            public void onPlayClick() {
                PlayerController.getInstance().playOrPause();
            }

            @Override
            public void onPreviousClick() {
                PlayerController.getInstance().previous();
            }

            @Override
            public void onNextClick() {
                PlayerController.getInstance().next();
            }

            @Override
            public void onClarityClick() {
                // A null list means no playing media or no known resolution, in which case no
                // popup opens.
                List<String> formats = getSupportResolution();
                if (formats != null && formats.size() > 0) {
                    String format = PlayerController.getInstance().getResolution();
                    MediaInfo mediaInfo = PlayerController.getInstance().getPlayingMediaInfo();
                    boolean isBdVideo = mediaInfo != null && mediaInfo.isBdVideo();
                    LandResolutionPopupView resolutionPopupView = new LandResolutionPopupView(MediaPlayerActivity.this, format, formats, isBdVideo);
                    resolutionPopupView.setOnItemClickListener(item -> {
                        // For BD video a user without BD VIP gets the VIP popup and the resolution
                        // stays as it is; the item is the chosen format string.
                        if (isBdVideo && !PlayerController.getInstance().isBdVip()) {
                            showVipTips();
                        } else {
                            PlayerController.getInstance().switchResolution((String) item);
                        }
                    });
                    resolutionPopupView.showPopupWindow();
                }
            }

            @Override
            public void onSelectionsClick() {
                showPopupListView();
            }

            @Override
            public void onSpeedClick() {
                float speed = PlayerController.getInstance().getSpeed();
                LandSpeedPopupView landSpeedPopupView = new LandSpeedPopupView(MediaPlayerActivity.this, speed);
                // The item is a Float speed; the label is refreshed first from its string form,
                // then the player speed is set.
                landSpeedPopupView.setOnItemClickListener(item -> {
                    refreshSpeedView(String.valueOf(item));
                    PlayerController.getInstance().setPlaySpeed((Float) item);
                });
                landSpeedPopupView.showPopupWindow();
            }


            @Override
            public void onControlViewTouchEvent(MotionEvent event) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeekBarTouching = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens only on release, so dragging does not issue a seek per progress
                // step.
                mSeekBarTouching = false;
                seekToProgress(seekBar.getProgress());
            }

            @Override
            public void onPlayModeClick() {
                int playMode = PlayerController.getInstance().getPlayMode();
                LandPlayModePopupView landPlayModePopupView = new LandPlayModePopupView(MediaPlayerActivity.this, playMode);
                // The item is an Integer mode, shown on the controller before it is passed to the
                // player.
                landPlayModePopupView.setOnItemClickListener(item -> {
                    Integer mode = (Integer) item;
                    refreshPlayModeView(mode);
                    PlayerController.getInstance().setPlayMode(mode);
                });
                landPlayModePopupView.showPopupWindow();
            }
        });
        mHideHandler = new Handler(Looper.getMainLooper());
    }

    private void showVipTips() {
        VipPopupView vipPopupView = new VipPopupView(this);
        vipPopupView.showPopupWindow();
    }

    /**
     * With no local path, one entry is added per non-empty link in SD, HD, FHD order, e.g. only SD
     * and FHD links give [SD, FHD]; a local video always offers all three and a local non-video
     * offers none.
     */
    private List<String> getSupportResolution() {
        SMediaEntity playingMedia = PlayerController.getInstance().getPlayingMedia();
        if (playingMedia == null) {
            return null;
        }
        List<String> supportedResolutions = new ArrayList<>();
        if (TextUtils.isEmpty(playingMedia.getPath())) {
            if (!TextUtils.isEmpty(playingMedia.getSdLink())) {
                supportedResolutions.add("SD");
            }
            if (!TextUtils.isEmpty(playingMedia.getHdLink())) {
                supportedResolutions.add("HD");
            }
            if (!TextUtils.isEmpty(playingMedia.getFhdLink())) {
                supportedResolutions.add("FHD");
            }
        } else {
            if (playingMedia.isVideo()) {
                supportedResolutions.add("SD");
                supportedResolutions.add("HD");
                supportedResolutions.add("FHD");
            }
        }

        // An empty list is returned as null so callers have a single check for "nothing to offer".
        return supportedResolutions.isEmpty() ? null : supportedResolutions;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows the controller and restarts the five-second hide timer.
        hideAfterTimeout();
    }

    // 隐藏控制UI
    private void hideControllerView() {
        mControllerView.setVisibility(View.GONE);
    }

    // 显示控制UI
    private void showControllerView() {
        // Cancels the pending hide, so the bar stays up until hideAfterTimeout is called again.
        mHideHandler.removeCallbacks(hideAction);
        mControllerView.setVisibility(View.VISIBLE);
    }


    /**
     * Held as one field so the same Runnable instance can be both posted and removed.
     */
    private final Runnable hideAction = this::hideControllerView;

    /**
     * Shows the bar, drops any earlier pending hide and schedules a new one, so each call restarts
     * the full 5000 ms countdown.
     */
    private void hideAfterTimeout() {
        mHideHandler.removeCallbacks(hideAction);
        this.mControllerView.setVisibility(View.VISIBLE);
        mHideHandler.postDelayed(hideAction, 5000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch, including a move or release, keeps the controller up for another five seconds
        // before the event is dispatched normally.
        hideAfterTimeout();
        return super.dispatchTouchEvent(event);
    }

    /**
     * 刷新视频标题
     */
    @Override
    public void refreshTitleView(String title) {
        mTvTitle.setText(title);
    }

    /**
     * 刷新进度
     * 更新歌词
     */
    @Override
    public void refreshProgress(int position, int duration) {

        // Skips the progress bar and the lyric update while dragging; the next update after
        // release resumes both.
        if (mSeekBarTouching) {
            return;
        }
        mControllerView.refreshProgressView(position, duration);
        onProgressChanged(position, duration);

    }

    /**
     * 刷新播放状态
     */
    @Override
    public void refreshPlayStateView(int state) {
        // Only states 3 and 6 count as playing; playing starts the auto-hide, any other state pins
        // the controller on screen.
        boolean playing = state == 3 || state == 6;
        mControllerView.setPlayStateView(playing);
        if (playing) {
            //开始播放后，5秒之后隐藏UI
            hideAfterTimeout();
        } else {
            showControllerView();
        }
    }

    /**
     * 刷新封面图片
     */
    @Override
    public void refreshCoverView(String imageUrl) {
        ImageLoader.urlLoader(this, imageUrl, mIvCover);
    }

    @Override
    public void refreshPlayList() {
        // A playlist change closes an open playlist popup rather than updating it.
        dismissPopupListView();
    }

    /**
     * 显示下一集的提示
     */
    @Override
    public void showNextTipsView(String tips) {
        showNextTipsPopupView(tips);
    }

    /**
     * 当前播放谁发生改变
     */
    @Override
    public void onMediaItemChanged() {
        //移除
        dismissNextTipsPopupView();
    }

    /**
     * 切换视图
     */
    @Override
    public void refreshUICategory(int category) {
        // Repeated calls with the current category do nothing, so since the field starts as AUDIO
        // a first AUDIO call changes nothing.
        if (mUiCategory != category) {
            mUiCategory = category;
            switch (mUiCategory) {
                // AUDIO and any unknown category land here: video container hidden, audio
                // container shown.
                default:
                    mVideoContainerView.setVisibility(View.GONE);
                    if (mAudioContainerView.getVisibility() != View.VISIBLE) {
                        mAudioContainerView.setVisibility(View.VISIBLE);
                    }
                    break;
                case UICategory.EXO_VIDEO:
                    if (mVideoContainerView.getVisibility() != View.VISIBLE) {
                        mVideoContainerView.setVisibility(View.VISIBLE);
                    }
                    mAudioContainerView.setVisibility(View.GONE);
                    mVideoContainerView.removeAllViews();
                    // The player view is detached from whatever parent holds it before addView,
                    // since Android rejects adding a child that already has a parent.
                    removeViewParent(mVideoPlayerView);
                    mVideoContainerView.addView(mVideoPlayerView);
                    break;
                case UICategory.BD_VIDEO:
                    if (mVideoContainerView.getVisibility() != View.VISIBLE) {
                        mVideoContainerView.setVisibility(View.VISIBLE);
                    }
                    mAudioContainerView.setVisibility(View.GONE);
                    mVideoContainerView.removeAllViews();
                    // The BD player view comes from PlayerController and may be null, in which
                    // case the container is left empty.
                    removeViewParent(PlayerController.getInstance().getBDPlayer());
                    if (PlayerController.getInstance().getBDPlayer() != null) {
                        mVideoContainerView.addView(PlayerController.getInstance().getBDPlayer());
                    }
                    break;
            }
        }
    }

    private void removeViewParent(View view) {
        if (view != null) {
            // Clears every child of the current parent, not only this view.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeAllViews();
            }
        }
    }

    @Override
    public void refreshLyricView(SLyricEntity lyric) {
        mCurrentLyric = lyric;
        // Null, missing or empty sentences hide the lyric panel and empty the adapter; the lyric
        // reference is still stored.
        if (lyric == null || lyric.getSentences() == null || lyric.getSentences().size() == 0) {
            mRecyclerAdapterLyric.setList(null);
            mLyricContainerView.setVisibility(View.GONE);
            return;
        }
        mLyricContainerView.setVisibility(View.VISIBLE);
        // Resetting to -1 makes the next progress update highlight and scroll to the right line
        // even if its index matches the old one.
        mSentenceIndex = -1;
        mRecyclerAdapterLyric.setList(lyric.getSentences());
        mRvLyric.scrollToPosition(0);
    }

    /**
     * 刷新倍速
     */
    @Override
    public void refreshSpeedView(String speed) {
        mControllerView.refreshSpeedView(speed);
    }

    /**
     * 刷新播放模式
     */
    @Override
    public void refreshPlayModeView(int playMode) {
        mControllerView.refreshPlayModeView(playMode);
    }

    /**
     * 刷新清晰度
     */
    @Override
    public void refreshResolutionView(String resolution) {
        // The literal "audio" marks a source with no resolution choice, which the controller shows
        // with the clarity option disabled.
        boolean hasResolution = !"audio".equals(resolution);
        mControllerView.refreshClarityView(StringUtil.getResolutionName(resolution), hasResolution);
    }

    @Override
    public void refreshControllerViewVisible(boolean visible) {
        // Making it visible also starts the five-second auto-hide; hiding cancels nothing but
        // hides at once.
        if (visible) {
            hideAfterTimeout();
        } else {
            hideControllerView();
        }
    }

    /**
     * Finds the sentence for the position, scans in order and stops at the first match. Example
     * with sentences [0,1000) and [1500,3000): 500 gives 0; 1200 falls in the gap and keeps 0 via
     * the i > 0 branch; 3500 is past the last tail and gives 1. Null sentences are skipped. Only a
     * changed index triggers a scroll and rebind; the highlighted view gets the position on every
     * call.
     */
    public void onProgressChanged(int position, int duration) {
        if (mCurrentLyric == null || mCurrentLyric.getSentences() == null) {
            return;
        }
        int index = -1;
        int size = mCurrentLyric.getSentences().size();
        for (int i = 0; i < size; i++) {
            SSentenceEntity s = mCurrentLyric.getSentences().get(i);
            if (s == null) {
                continue;
            }
            if (position >= s.getSkipHead() && position < s.getSkipTail()) {
                index = i;
                break;
            } else if (i > 0 && position < s.getSkipTail()) {
                index = i - 1;
                break;
            } else if (i == size - 1 && position > s.getSkipTail()) {
                index = i;
                break;
            }
        }
        if (mSentenceIndex != index) {
            refreshLyricIndex(index, mSentenceIndex, position);
            mSentenceIndex = index;
        }
        if (mSentenceView != null) {
            mSentenceView.progress(position);
        }
    }

    private void refreshLyricIndex(int index, int oldIndex, int position) {
        try {
            // Converts the sentence index into an adapter position by adding the header count; a
            // negative result means no sentence, so nothing is scrolled.
            index = index + mRecyclerAdapterLyric.getHeaderLayoutCount();
            if (index < 0) {
                return;
            }
            // Compares against mSentenceIndex, which the caller updates only after this method
            // returns; moving by at most one row scrolls smoothly, e.g. 4 to 5, while a jump such
            // as 4 to 9 scrolls at once.
            boolean isSmoothScroll = Math.abs(index - mSentenceIndex) <= 1;
            if (isSmoothScroll) {
                mCenterLayoutManager.scrollToPosition(mRvLyric, index, true, 0);
            } else {
                mCenterLayoutManager.scrollToPosition(index);
            }
            // Dropped before the rebind so onProgressChanged does not feed progress to a view that
            // may be rebound for another line.
            mSentenceView = null;
            mRecyclerAdapterLyric.setSentenceIndex(index);
            // The old row is rebound too so its highlight is cleared; -1 means there is none.
            if (oldIndex >= 0) {
                oldIndex = oldIndex + mRecyclerAdapterLyric.getHeaderLayoutCount();
                mRecyclerAdapterLyric.notifyItemChanged(oldIndex);
            }
            mRecyclerAdapterLyric.notifyItemChanged(index);
            final int finalIndex = index;
            // Posted so the lookup runs after the notified rows are rebound; only then is the new
            // row's text view fetched, styled and given the current position.
            mRvLyric.post(() -> {
                View v = mRecyclerAdapterLyric.getViewByPosition(finalIndex, R.id.tv_original);
                if (v instanceof SentenceView) {
                    mSentenceView = (SentenceView) v;
                    mSentenceView.prepareStyle();
                    mSentenceView.progress(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Center toggles play or pause; it shows the bar without a hide timer or cancels a pending
        // hide, and the timer restarts on key release in onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (!isControllerVisible()) {
                showControllerView();
            } else {
                mHideHandler.removeCallbacks(hideAction);
            }
            PlayerController.getInstance().playOrPause();
            mControllerView.requestFocusPlayButton();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPlayListPopupView != null && mPlayListPopupView.isShowing()) {
                dismissPopupListView();
            } else {
                if (isControllerVisible()) {
                    hideControllerView();
                } else {
                    performKeyBack();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            showPopupListView();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (!isControllerVisible()) {
                showControllerView();
            } else {
                mHideHandler.removeCallbacks(hideAction);
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Left or right released while the seek bar has focus seek backward or forward and restart
        // the hide timer; elsewhere they navigate as usual.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                && isKeySeekEnable()) {
            //快进或快退
            hideAfterTimeout();
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                PlayerController.getInstance().fastForward();
            } else {
                PlayerController.getInstance().rewind();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (!isControllerVisible()) {
                hideAfterTimeout();
                return true;
            }
        }
        // Any other released key with the bar up restarts its five-second timer.
        if (isControllerVisible()) {
            //延长显示时间
            hideAfterTimeout();
        }
        return super.onKeyUp(keyCode, event);
    }

    private boolean isKeySeekEnable() {
        return mControllerView.isSeekBarFocused();
    }

    private boolean isControllerVisible() {
        return mControllerView.getVisibility() == View.VISIBLE;
    }

    private void showPopupListView() {
        // Created lazily and nulled on dismiss, so each opening after a dismiss builds a fresh
        // popup.
        if (mPlayListPopupView == null) {
            mPlayListPopupView = new PlayListPopupView(this);
            mPlayListPopupView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPlayListPopupView = null;
                }
            });
        }
        mPlayListPopupView.showPopupWindow();
    }

    private void dismissPopupListView() {
        if (mPlayListPopupView != null) {
            mPlayListPopupView.dismiss();
            mPlayListPopupView = null;
        }
    }

    private boolean mIsBackKeyPressed = false;
    private final Handler mBackHandler = new Handler(Looper.getMainLooper());

    /**
     * Same double-press rule as the home screen: the first press shows a tip and arms a 3000 ms
     * window, a second press inside it overwrites the token with an empty string, finishes and
     * ends the process.
     */
    private void performKeyBack() {
        if (mIsBackKeyPressed) {
            mBackHandler.removeCallbacksAndMessages(null);
            TokenUtil.setToken("");
            finish();
            System.exit(0);
        } else {
            mIsBackKeyPressed = true;
            ToastUtils.showShort(R.string.exit_app_tips);
            mBackHandler.postDelayed(() -> mIsBackKeyPressed = false, 3000);
        }
    }

    private void seekToProgress(int progress) {
        long duration = PlayerController.getInstance().getDuration();
        if (duration <= 0) {
            return;
        }
        // Treats progress as thousandths of the duration, multiplied as long before the int cast;
        // e.g. progress 250 with a duration of 200000 seeks to 50000. A zero or negative duration
        // skips the seek.
        int seekPosition = (int) (progress * duration / 1000);
        PlayerController.getInstance().seekTo(seekPosition);
    }


}

package com.garrebex.tv.ui.view;

import com.garrebex.tv.logic.player.entity.SLyricEntity;

/**
 * What the player screen's presenter asks of its view.
 */
public interface IMediaPlayerView {

    void refreshTitleView(String title);

    void refreshCoverView(String imageUrl);

    /** Position and duration in milliseconds. */
    void refreshProgress(int position, int duration);

    void refreshPlayStateView(int state);

    void refreshPlayList();

    void showNextTipsView(String tips);

    void onMediaItemChanged();

    /** 0 audio, 1 ExoPlayer video, 2 cloud-disk video. */
    void refreshUICategory(int category);

    /** Null hides the lyric. */
    void refreshLyricView(SLyricEntity lyric);

    void refreshSpeedView(String speed);

    void refreshPlayModeView(int playMode);

    void refreshResolutionView(String resolution);

    void refreshControllerViewVisible(boolean visible);
}

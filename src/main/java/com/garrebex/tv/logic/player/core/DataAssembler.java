/*
 * Holds the playlist of media entities and the playback settings, and resolves the entity to play
 * at a given index. initData replaces the settings and the list, then posts an "updateList"
 * EventBus event. requestPlayingData reads an entry. If the entry has a positive video track id
 * and the resolution is not "audio", it first fetches video links over HTTP and writes the SD, HD
 * and FHD links into that same entity before calling back. Callers set the play index and the
 * playing media, and the getters read them back.
 */
package com.garrebex.tv.logic.player.core;

import android.text.TextUtils;

import com.garrebex.core.nlogger.NLogger;
import com.garrebex.tv.logic.api.ApiService;
import com.garrebex.tv.logic.player.entity.SMediaEntity;
import com.garrebex.tv.logic.player.entity.TrackEntity;
import com.garrebex.tv.logic.player.entity.VideoEntity;
import com.garrebex.tv.logic.player.event.EventUpdate;
import com.garrebex.tv.plugins.http.BaseObserver;
import com.garrebex.tv.plugins.http.HTTPManager;
import com.garrebex.tv.plugins.http.exception.HttpException;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class DataAssembler {

    private static final String TAG = "DataAssembler";

    /**
     * 录制项目的 id
     */
    private long mAlbumId = 0;
    /**
     * 百度授权的 ak
     */
    private String mBDAccessToken = null;
    /**
     * 当前分辨率
     */
    private String mResolution = "SD";
    /**
     * 播放列表的索引
     */
    private int mPlayIndex;
    /**
     * 是否是百度会员
     */
    private boolean mIsBdVip;

    /**
     * Set only through setPlayingMedia; getPlayingMediaId returns 0 while it is null.
     */
    private SMediaEntity mPlayingMedia;
    /**
     * 媒资列表
     */
    private final CopyOnWriteArrayList<SMediaEntity> mMedias = new CopyOnWriteArrayList<>();

    /**
     * This overload keeps whatever access token was stored before and clears the member flag.
     */
    public void initData(List<SMediaEntity> trackEntities, String resolution) {
        mResolution = resolution;
        mIsBdVip = false;
        resetTracks(trackEntities);
    }

    /**
     * 初始化播放列表
     *
     * @param trackEntities 微声实体
     */
    public void initData(List<SMediaEntity> trackEntities, String resolution, String accessToken, boolean isBdVip) {
        mBDAccessToken = accessToken;
        mResolution = resolution;
        mIsBdVip = isBdVip;
        resetTracks(trackEntities);
    }

    /**
     * 重置播放列表
     *
     * @param trackEntities 微声实体
     */
    private void resetTracks(List<SMediaEntity> trackEntities) {
        // Iterators over the copy-on-write list keep the snapshot they started with, but a reader
        // that arrives between the clear and the addAll sees an empty list.
        mMedias.clear();
        mMedias.addAll(trackEntities);
        // Posted after the list is filled, so a subscriber that calls getMedias sees the new
        // entries.
        EventBus.getDefault().post(new EventUpdate("updateList"));


    }

    /**
     * 判断权限是否允许
     *
     * @param trackEntity 逐声实体
     * @return true 可以
     */
    private boolean isPermissionAllowed(TrackEntity trackEntity) {
        return trackEntity != null && (TextUtils.isEmpty(trackEntity.getState()) || "NORMAL".equals(trackEntity.getState()));
    }


    /**
     * Reports through the callback, never through a return value. Example: with 3 media, an index
     * of 3 gives onFailure("列表溢出") without touching the list.
     */
    public void requestPlayingData(int index, final IDataCallback callback) {
        NLogger.d(TAG, "准备获取当前播放的数据", mMedias.size(), index, mResolution);
        if (mMedias.size() > index) {
            SMediaEntity media = mMedias.get(index);
            NLogger.d(TAG, "准备获取音频详情", media.getUid(), media.getPath(), media.getLink(), media.getVideoTrackId());
            // Example: with resolution "HD" and a video track id of 42, requestVideoData runs;
            // with resolution "audio", or with an id of 0, the stored entity is passed straight to
            // onSuccess on the caller's thread.
            if ("audio".equals(mResolution) || media.getVideoTrackId() <=0) {
                callback.onSuccess(media);
            } else if (media.getVideoTrackId() > 0) {
                requestVideoData(media, callback);
            } else {
                callback.onSuccess(media);
            }

        } else {
            callback.onFailure("列表溢出");
        }

    }


    /**
     * Sends the single id as the comma-separated uids string. Both observeOn and subscribeOn use
     * the io scheduler, so the callback runs on a background thread.
     */
    private void requestVideoData(final SMediaEntity entity, final IDataCallback callback) {
        HTTPManager.
                getInstance()
                .obtainService(ApiService.class)
                .getVideoByIds(String.valueOf(entity.getVideoTrackId()))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<VideoEntity>>() {
                    @Override
                    public void onSuccess(List<VideoEntity> videos) {
                        // Only the first returned video is used; a null or empty list leaves the
                        // entity's links as they were.
                        if (videos != null && videos.size() > 0) {
                            VideoEntity video = videos.get(0);
                            entity.setSdLink(video.getSdUrl());
                            entity.setHdLink(video.getHdUrl());
                            entity.setFhdLink(video.getFhdUrl());
                        }
                        if (callback != null) {
                            callback.onSuccess(entity);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        NLogger.e(TAG, "获取视频数据失败");
                        if (callback != null) {
                            // A failed request still ends in onSuccess with the entity and the
                            // links it already had, so callers see no failure for video lookups.
                            callback.onSuccess(entity);
                        }
                    }
                });
    }


    /**
     * Returns the live list rather than a copy, so changes made through it change the playlist
     * itself.
     */
    public List<SMediaEntity> getMedias() {
        return mMedias;
    }


    public String getResolution() {
        return mResolution;
    }

    public void setResolution(String mResolution) {
        this.mResolution = mResolution;
    }

    public String getBDAccessToken() {
        return mBDAccessToken;
    }

    public boolean isBdVip() {
        return mIsBdVip;
    }

    /**
     * 设置当前播放的 index
     *
     * @param index 索引
     */
    public void setPlayingIndex(int index) {
        this.mPlayIndex = index;
    }

    /**
     * 返回当前播放的 index
     */
    public int getPlayIndex() {
        return mPlayIndex;
    }

    public void setPlayingMedia(SMediaEntity media) {
        this.mPlayingMedia = media;
    }

    public SMediaEntity getPlayingMedia() {
        return mPlayingMedia;
    }

    public long getPlayingMediaId() {
        return mPlayingMedia != null ? mPlayingMedia.getUid() : 0;
    }

    /**
     * 是否是最后一个音频
     */
    public boolean isLastMedia() {
        // Example: with 5 media, this is true only when the index is 4; with an empty list, it is
        // true only for an index of -1.
        return mPlayIndex == mMedias.size() - 1;
    }

    public long getAlbumId() {
        return mAlbumId;
    }

    /**
     * onSuccess may arrive on an io thread when video data had to be fetched.
     */
    public interface IDataCallback {

        void onSuccess(SMediaEntity media);

        void onFailure(String message);


    }


}

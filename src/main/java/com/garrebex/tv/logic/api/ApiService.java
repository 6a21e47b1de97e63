package com.garrebex.tv.logic.api;

import com.garrebex.tv.logic.player.entity.LyricEntity;
import com.garrebex.tv.logic.player.entity.TrackEntity;
import com.garrebex.tv.logic.player.entity.TrackList;
import com.garrebex.tv.logic.player.entity.VideoEntity;
import com.garrebex.tv.plugins.http.BaseResp;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * @Description: 后台接口
 */
public interface ApiService {

    /**
     * 获取录制项目列表
     * @param pageIndex 页数索引
     * @param pageCount 每页数量
     */
    @GET("resources-app/albums/{albumId}/tracks/?v=v1")
    Observable<BaseResp<TrackList>> getAlbumTracks(@Path("albumId") long albumId, @Query("offset") int pageIndex, @Query("limit") int pageCount);

    /**
     * 获取微声数据
     * @param trackIds 音频 id 列表
     */
    @GET("/resources-app/tracks/list?v=v1")
    Observable<BaseResp<List<TrackEntity>>> getTrackByIds(@Query("trackIds") List<Long> trackIds);

    /**
     * 获取歌词
     * @param trackId 音频 id
     */
    @GET("resources-app/lyrics/track/{uid}/get")
    Observable<BaseResp<LyricEntity>> getLyric(@Path("uid") long trackId);


    /**
     * 批量获取视频数据
     * @param uids 用逗号(,)分隔，表示获取多个视频数据
     */
    @GET("resources-app/videotrack/video/tiny")
    Observable<BaseResp<List<VideoEntity>>> getVideoByIds(@Query("uids") String  uids);

}

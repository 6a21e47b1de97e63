/*
 * Central singleton that turns playback requests into calls on the shared player proxy; requests
 * come from DLNA renderer callbacks and from public methods called by the UI. DLNA metadata either
 * plays a bare URL or is parsed as a JSON command ("list", "switch", "speed" or "mode"). A list
 * command picks a source by vendor, either fetching official tracks over HTTP or converting Baidu
 * entries, then loads the media list into the DataAssembler and plays an index. play resolves the
 * entity through a DataAssembler callback, preparePlay picks the link and player backend, and
 * toPlay prepares the proxy and posts the MediaInfo on EventBus. Player state callbacks drive
 * auto-advance and error skipping through the play mode kept in PlayerConfigurator, and init must
 * run before getInstance.
 */
package com.garrebex.tv.logic.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.cybergarage.upnp.DLNAMediaRender;
import com.android.cybergarage.upnp.IDLNAMediaListener;
import com.android.cybergarage.upnp.entity.SPBdDataEntity;
import com.android.cybergarage.upnp.entity.SPBdMediaEntity;
import com.android.cybergarage.upnp.entity.SPListDataEntity;
import com.android.cybergarage.upnp.entity.SPOfficialDataEntity;
import com.android.cybergarage.upnp.entity.SPProtocolEntity;
import com.baidu.netdisk.mediacore.ApaasMediaPlayer;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.exoplayer2.ExoPlayer;
import com.garrebex.core.nlogger.NLogger;
import com.garrebex.tv.R;
import com.garrebex.tv.logic.api.ApiService;
import com.garrebex.tv.logic.player.consts.PlayMode;
import com.garrebex.tv.logic.player.core.DataAssembler;
import com.garrebex.tv.logic.player.core.IPlayerListener;
import com.garrebex.tv.logic.player.core.PlayerConfigurator;
import com.garrebex.tv.logic.player.core.PlayerParams;
import com.garrebex.tv.logic.player.core.PlayerProxyServer;
import com.garrebex.tv.logic.player.entity.MediaInfo;
import com.garrebex.tv.logic.player.entity.SMediaEntity;
import com.garrebex.tv.logic.player.entity.TrackEntity;
import com.garrebex.tv.logic.player.entity.TrackList;
import com.garrebex.tv.logic.player.event.EventPlayInfo;
import com.garrebex.tv.logic.player.event.EventPlayModeChanged;
import com.garrebex.tv.plugins.http.BaseObserver;
import com.garrebex.tv.plugins.http.HTTPManager;
import com.garrebex.tv.plugins.http.exception.HttpException;
import com.garrebex.tv.ui.activities.MediaPlayerActivity;
import com.garrebex.tv.utils.StringUtil;
import com.garrebex.tv.utils.TokenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放控制系统
 */

public class PlayerController {

    private static final String TAG = "PlayerController";
    /**
     * Volatile so the double-checked locking in init publishes a fully built instance to other
     * threads.
     */
    private static volatile PlayerController sInstance;
    /**
     * Step in milliseconds used by rewind and fastForward, so proxy positions are treated as
     * milliseconds.
     */
    private static final long THREE_SECONDS = TimeUnit.SECONDS.toMillis(3);

    /**
     * The null check is repeated inside the class lock so only one instance is built if several
     * threads call this at once; later calls do nothing, so the first context passed is the one
     * kept.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (PlayerController.class) {
                if (sInstance == null) {
                    sInstance = new PlayerController(context);
                }
            }
        }
    }

    /**
     * Throws instead of creating lazily because construction needs a Context, so init must have
     * been called first.
     */
    public static PlayerController getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("PlayerController is null");
        }
        return sInstance;
    }

    private final DataAssembler mDataAssembler;
    private final PlayerConfigurator mPlayConfigurator;
    private Context mContext;

    private PlayerController(Context context) {
        // Keeps the application context, not the caller's, so the singleton never holds on to an
        // activity.
        mContext = context.getApplicationContext();
        mDataAssembler = new DataAssembler();
        mPlayConfigurator = new PlayerConfigurator();
        // The proxy server must be initialised before getPlayerProxy is used to register the
        // listener just below.
        PlayerProxyServer.init(context);
        PlayerProxyServer.getPlayerProxy().setPlayListener(new IPlayerListener() {
            @Override
            public void onMediaItemTransition() {

            }

            @Override
            public void onSeekStartPosition(long position, boolean isPlaying) {

            }

            @Override
            public void onPlaySpeedChanged(float speed) {
                NLogger.d(TAG, "播放倍速改变", speed);
            }

            @Override
            public void onPlayerStateListener(int playbackState) {
                // Every backend state change goes through onPlayStateChanged, which refreshes the
                // UI and auto-advances when the item ends.
                PlayerController.this.onPlayStateChanged(playbackState);
            }

            @Override
            public void onPlayerError(int error) {
                NLogger.d(TAG, "播放出错准备播放下一曲", error);
                // Skips forward from the current index; applyPlayError does nothing more when the
                // DataAssembler reports the current item is the last one.
                applyPlayError(getPlayIndex());
            }
        });
        // Handlers that change playback are posted to the UI thread with
        // ThreadUtils.runOnUiThread; the position query answers directly on the calling thread.
        DLNAMediaRender.getInstance().setDLNAListener(new IDLNAMediaListener() {
            @Override
            public void onMediaMetadataChanged(String url, String title, String custom) {
                ThreadUtils.runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(custom) || !TextUtils.isEmpty(url)) {
                        if (TextUtils.isEmpty(custom)) {
                            SMediaEntity entity = new SMediaEntity();
                            entity.setLink(url);
                            entity.setName(title);
                            entity.setVideo(true);
                            List<SMediaEntity> list = new ArrayList<>();
                            list.add(entity);
                            playMedias(list, "SD", 0);
                        } else {
                            parseCustomProtocol(custom, url);
                        }
                    }
                });

            }

            @Override
            public void onPlaybackStateChanged(String state) {
                ThreadUtils.runOnUiThread(() -> {
                    NLogger.d(TAG, "onPlaybackStateChanged: ", state);
                    // Matching is exact and case-sensitive; any other state string is only logged.
                    if ("Pause".equals(state)) {
                        pause();
                    } else if ("Play".equals(state)) {
                        resume();
                    } else if ("Stop".equals(state)) {
                        stop();
                    }

                });
            }

            @Override
            public String onGetPositionInfo() {
                // Duration and position are cast to int before formatting and returned as a JSON
                // object with the keys TrackDuration and RelTime.
                String duration = StringUtil.time2StringHours((int) getDuration());
                String position = StringUtil.time2StringHours((int) PlayerController.this.getPosition());
                HashMap<String, String> map = new HashMap<>();
                map.put("TrackDuration", duration);
                map.put("RelTime", position);
                return GsonUtils.toJson(map);
            }

            @Override
            public void onSeekToChanged(String time) {
                // The renderer's time string is converted to a position and passed straight to
                // seekTo without a range check.
                int to = StringUtil.string2Time(time);
                seekTo(to);
            }
        });
    }

    /**
     * Any exception thrown while parsing or executing the command, such as malformed JSON or a
     * non-numeric speed, is caught here and shown as the parameter-error toast, so bad input from
     * a sender never leaves this method.
     */
    private void parseCustomProtocol(String custom, String link) {
        try {
            SPProtocolEntity spProtocolEntity = GsonUtils.fromJson(custom, SPProtocolEntity.class);
            if (spProtocolEntity == null || TextUtils.isEmpty(spProtocolEntity.getCmd())) {
                //参数错误
                ToastUtils.showShort(R.string.ps_parameter_error);
                return;
            }
            parseCmd(spProtocolEntity, link);
        } catch (Exception e) {
            LogUtils.e(TAG, "解析数据错误", e.getMessage());
            ToastUtils.showShort(R.string.ps_parameter_error);
            e.printStackTrace();
        }

    }

    private void parseCmd(SPProtocolEntity spProtocolEntity, String link) {
        String cmd = spProtocolEntity.getCmd();
        // cmd is known to be non-empty here; unknown command names fall through and are ignored.
        switch (cmd) {
            case "list":
                parseCmdList(spProtocolEntity.getData(), link);
                break;
            case "switch":
                parseCmdSwitch(spProtocolEntity.getData());
                break;
            case "speed":
                parseCmdSpeed(spProtocolEntity.getData());
                break;
            case "mode":
                parseCmdMode(spProtocolEntity.getData());
                break;
        }
    }

    private void parseCmdSwitch(String data) {
        switchResolution(data);
    }

    /**
     * data is itself a JSON string: it is parsed once to read the vendor, then its inner data
     * string is parsed again into the vendor's own entity.
     */
    private void parseCmdList(String data, String link) {
        if (TextUtils.isEmpty(data)) {
            //参数错误
            ToastUtils.showShort(R.string.ps_parameter_error);
            return;
        }
        SPListDataEntity spListDataEntity = GsonUtils.fromJson(data, SPListDataEntity.class);
        if (spListDataEntity == null || TextUtils.isEmpty(spListDataEntity.getVendor())) {
            //参数错误
            ToastUtils.showShort(R.string.ps_parameter_error);
            return;
        }
        String vendor = spListDataEntity.getVendor();
        // "thirdParty" and every unknown vendor play the raw DLNA link.
        switch (vendor) {
            case "official":
                SPOfficialDataEntity spOfficialDataEntity = GsonUtils.fromJson(spListDataEntity.getData(), SPOfficialDataEntity.class);
                parseOfficialMedias(spOfficialDataEntity, link);
                break;
            case "baidu":
                SPBdDataEntity spBdDataEntity = GsonUtils.fromJson(spListDataEntity.getData(), SPBdDataEntity.class);
                parseBDMedias(spBdDataEntity);
                break;
            case "thirdParty":
            default:
                parseThirdPartyMedias(link);
                break;
        }
    }

    private void parseCmdSpeed(String data) {
        // Float.parseFloat throws on null or non-numeric text, which parseCustomProtocol catches;
        // setPlaySpeed both applies and persists the value.
        setPlaySpeed(Float.parseFloat(data));
    }

    private void parseCmdMode(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Unrecognised strings, "sequence" among them, leave the default SEQUENCE mode. The mode
        // is stored first and then broadcast so listeners read the new value.
        int playMode = PlayMode.SEQUENCE;
        switch (data) {
            case "single":
                playMode = PlayMode.SINGLE;
                break;
            case "cycle":
                playMode = PlayMode.CYCLE;
                break;
            case "shuffle":
                playMode = PlayMode.SHUFFLE;
                break;
            case "reverse":
                playMode = PlayMode.REVERSE;
                break;
        }
        setPlayMode(playMode);
        EventBus.getDefault().post(new EventPlayModeChanged(playMode));
    }

    private void parseBDMedias(SPBdDataEntity spBdDataEntity) {
        // Rejects a missing entity, a null media list or an empty token; an empty list is not
        // rejected here.
        if (spBdDataEntity == null || spBdDataEntity.getMedias() == null || TextUtils.isEmpty(spBdDataEntity.getAccessToken())) {
            //参数错误
            ToastUtils.showShort(R.string.ps_parameter_error);
            return;
        }
        //播放
        int playIndex = spBdDataEntity.getIndex();
        // An index past the end is reset to 0, so index 5 with 3 medias plays the first item. An
        // empty resolution defaults to "SD".
        if (playIndex >= spBdDataEntity.getMedias().size()) {
            playIndex = 0;
        }
        String accessToken = spBdDataEntity.getAccessToken();
        String resolution = TextUtils.isEmpty(spBdDataEntity.getResolution()) ? "SD" : spBdDataEntity.getResolution();
        boolean vip = spBdDataEntity.isVip();
        playBDMedias(spBdDataEntity.getMedias(), playIndex, resolution, accessToken, vip);
    }

    private void parseOfficialMedias(SPOfficialDataEntity spOfficialDataEntity, String link) {
        if (spOfficialDataEntity == null || TextUtils.isEmpty(spOfficialDataEntity.getAccessToken())) {
            //参数错误
            ToastUtils.showShort(R.string.ps_parameter_error);
            return;
        }

        // The token is stored before either track request below is issued.
        TokenUtil.setToken(spOfficialDataEntity.getAccessToken());

        long albumId = spOfficialDataEntity.getAlbumId();
        List<Long> trackIds = spOfficialDataEntity.getTrackIds();
        // A positive album id wins over the id list. A non-empty id list comes next, and only
        // there is the index clamped to 0 when out of range. With neither, the raw link is played
        // as a third-party item.
        if (albumId > 0) {
            int index = spOfficialDataEntity.getIndex();
            String resolution = spOfficialDataEntity.getResolution();
            playTrackByAlbumId(albumId, index, resolution);
        } else {
            if (spOfficialDataEntity.getTrackIds() != null && spOfficialDataEntity.getTrackIds().size() > 0) {
                int index = spOfficialDataEntity.getIndex();
                if (index >= spOfficialDataEntity.getTrackIds().size()) {
                    index = 0;
                }
                String resolution = spOfficialDataEntity.getResolution();
                playTrackByIds(trackIds, index, resolution);
            } else {
                parseThirdPartyMedias(link);
            }
        }


    }

    private void parseThirdPartyMedias(String link) {
        // An empty link is ignored silently, with no toast, unlike the other parse paths.
        if (TextUtils.isEmpty(link)) {
            //参数错误
            return;
        }
        SMediaEntity mediaEntity = new SMediaEntity();
        mediaEntity.setLink(link);
        mediaEntity.setVideo(true);
        List<SMediaEntity> list = new ArrayList<>();
        list.add(mediaEntity);
        //播放
        String resolution = "SD";
        int index = 0;
        playMedias(list, resolution, index);
    }

    /**
     * 播放状态改变
     *
     * @param playState
     */
    private void onPlayStateChanged(int playState) {
        //通知UI更新
        postEventPlayInfo();
        //播放结束，播放下一个
        if (playState == 5) {
            // next(false) follows the play mode for automatic advance, so SEQUENCE stops at the
            // end and SINGLE repeats the item.
            next(false);
        }
    }

    /**
     * 停止播放
     */
    private void stop() {
        PlayerProxyServer.getPlayerProxy().stop();
    }

    private void toPlay(MediaInfo mediaInfo, SMediaEntity curr, int startPosition) {
        // Link and resolution come from the resolved MediaInfo, the access token from the
        // DataAssembler, and the remaining fields from the list entity.
        PlayerParams playerParams = new PlayerParams()
                .setAccessToken(mDataAssembler.getBDAccessToken())
                .setBdGroupMsgId(curr.getBdGroupMsgId())
                .setBdGroupTo(curr.getBdGroupTo())
                .setBdGroupType(curr.getBdGroupType())
                .setBdShareId(curr.getBdShareId())
                .setBdUk(curr.getBdUk())
                .setLink(mediaInfo.getLink())
                .setName(curr.getName())
                .setDuration(curr.getDuration())
                .setVideo(curr.isVideo())
                .setResolution(mediaInfo.getResolution())
                .setStartPosition(startPosition)
                .setUid(curr.getUid());
        PlayerProxyServer.getPlayerProxy().prepare(playerParams);
        //发送准播放数据
        postEventMediaInfo(mediaInfo);
    }

    private void postEventMediaInfo(MediaInfo mediaInfo) {
        EventBus.getDefault().post(mediaInfo);
    }

    /**
     * 准备播放
     *
     * @param entity
     * @param index
     * @param startPosition
     */
    private void preparePlay(SMediaEntity entity, int index, int startPosition) {
        //先暂停停止
        stop();
        // Index and media are recorded before the link is resolved, so getPlayIndex and
        // getPlayingMedia already point at the new item even if it turns out to have no link.
        mDataAssembler.setPlayingIndex(index);
        mDataAssembler.setPlayingMedia(entity);

        // The live player speed can differ from the persisted speed after a backend switch or
        // reset, so the saved speed is reapplied for each new item.
        if (getSpeed() != mPlayConfigurator.getPlaySpeed()) {
            setSpeed(mPlayConfigurator.getPlaySpeed());
        }
        //找到播放的链接
        MediaInfo mediaInfo = getRealMediaInfo(entity);
        NLogger.e(TAG, "播放链接地址：", mediaInfo.getLink(), mediaInfo.getResolution());
        // With an empty link the failure is only logged: nothing plays and no skip to the next
        // item happens.
        if (!TextUtils.isEmpty(mediaInfo.getLink())) {
            toPlay(mediaInfo, entity, startPosition);
        } else {
            NLogger.e(TAG, "没有获取到播放链接，无法播放");
        }
    }

    /**
     * 真实播放链接
     *
     * @param entity
     */
    private MediaInfo getRealMediaInfo(SMediaEntity entity) {
        // Besides building the MediaInfo, this selects the proxy's active backend as a side
        // effect. An entity with a path goes to the APAAS player under the assembler's resolution;
        // otherwise ExoPlayer is used with the link for the requested resolution. If that link is
        // missing it falls back to the plain link labelled "SD" for video or "audio" otherwise, so
        // a request for "HD" with an empty HD link plays the plain link as "SD".
        String playRes = mDataAssembler.getResolution();

        if (!TextUtils.isEmpty(entity.getPath())) {
            PlayerProxyServer.getPlayerProxy().setPlayer(PlayerProxyServer.APAAS_PLAYER_KEY);
            return new MediaInfo(entity.getPath(), playRes, entity.isVideo());
        }
        PlayerProxyServer.getPlayerProxy().setPlayer(PlayerProxyServer.EXO_PLAYER_KEY);
        String playLink = "";
        if ("FHD".equals(playRes) && !TextUtils.isEmpty(entity.getFhdLink())) {
            //优先播放1080p
            playLink = entity.getFhdLink();
            return new MediaInfo(playLink, "FHD", false);
        } else if ("HD".equals(playRes) && !TextUtils.isEmpty(entity.getHdLink())) {
            //优先播放高清
            playLink = entity.getHdLink();
            return new MediaInfo(playLink, "HD", false);
        } else if ("SD".equals(playRes) && !TextUtils.isEmpty(entity.getSdLink())) {
            //优先播放标清
            playLink = entity.getSdLink();
            return new MediaInfo(playLink, "SD", false);
        } else {
            if (entity.isVideo()) {
                return new MediaInfo(entity.getLink(), "SD", false);
            } else {
                return new MediaInfo(entity.getLink(), "audio", false);
            }
        }
    }

    /**
     * 播放音视频
     *
     * @param playingList
     * @param videoType
     * @param index
     */
    private void playMedias(List<SMediaEntity> playingList, String videoType, int index) {
        //展示播放UI
        showPlayerUI();
        mDataAssembler.initData(playingList, videoType);
        play(index, 0);
    }

    /**
     * 进入播放界面
     */
    private void showPlayerUI() {
        //展示UI,开始播放
        Intent intent = new Intent(Utils.getApp().getApplicationContext(), MediaPlayerActivity.class);
        // NEW_TASK is required when an activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }


    public float getSpeed() {
        return PlayerProxyServer.getPlayerProxy().getSpeed();
    }

    public int getPlayMode() {
        return mPlayConfigurator.getPlayMode();
    }

    public void setPlayMode(int playMode) {
        mPlayConfigurator.setPlayMode(playMode);
    }

    public float getPlaySpeed() {
        return mPlayConfigurator.getPlaySpeed();
    }

    /**
     * Applies the speed to the player and persists it; setSpeed below only changes the live
     * player, and preparePlay relies on the persisted value to restore speed per item.
     */
    public void setPlaySpeed(float speed) {
        setSpeed(speed);
        //存储播放倍速状态
        mPlayConfigurator.setPlaySpeed(speed);
    }

    public void setSpeed(float speed) {
        NLogger.d(TAG, "设置倍速：", speed);
        PlayerProxyServer.getPlayerProxy().setSpeed(speed);
    }

    public String getResolution() {
        return mDataAssembler.getResolution();
    }

    public boolean isBdVip() {
        return mDataAssembler.isBdVip();
    }

    public void switchResolution(String resolution) {
        // Empty values and the current resolution are ignored. Otherwise the current index is
        // replayed from the current position, floored at 0, so the new link resumes where the old
        // one was.
        if (!TextUtils.isEmpty(resolution) && !resolution.equals(getResolution())) {
            mDataAssembler.setResolution(resolution);

            int position = (int) getPosition();
            play(getPlayIndex(), Math.max(position, 0));
        }
    }

    public void pause() {
        PlayerProxyServer.getPlayerProxy().pause();
    }


    public void previous() {
        // Wraps from the first item to the last and ignores the play mode; an empty list does
        // nothing.
        int size = mDataAssembler.getMedias().size();
        if (size == 0) {
            return;
        }
        int playIndex = mDataAssembler.getPlayIndex();
        if (playIndex == 0) {
            play(size - 1, 0);
        } else {
            play(playIndex - 1, 0);
        }
    }

    private void resume() {
        PlayerProxyServer.getPlayerProxy().resume();
    }

    public void next() {
        // Counts as a user action, so SEQUENCE and SINGLE wrap to the next item instead of
        // stopping or repeating.
        next(true);
    }

    public int getPlayIndex() {
        return mDataAssembler.getPlayIndex();
    }

    public void seekTo(int position) {
        PlayerProxyServer.getPlayerProxy().seekTo(position);
    }

    public List<SMediaEntity> getMedias() {
        return mDataAssembler.getMedias();
    }

    public SMediaEntity getNextMedia() {
        // Strict sequential preview with wrap-around that ignores the play mode: null for zero or
        // one item, the first item when at the end.
        if (getMedias().size() <= 1) {
            return null;
        }
        if (getPlayIndex() == getMedias().size() - 1) {
            //第一条
            return getMedias().get(0);
        } else {
            return getMedias().get(getPlayIndex() + 1);
        }
    }

    public SMediaEntity getPlayingMedia() {
        return mDataAssembler.getPlayingMedia();
    }

    public MediaInfo getPlayingMediaInfo() {
        SMediaEntity playingMedia = getPlayingMedia();
        if (playingMedia == null) {
            return null;
        }
        // Resolves through getRealMediaInfo, so calling this also sets the proxy's active backend
        // for the playing entity.
        return getRealMediaInfo(playingMedia);
    }

    public long getPosition() {
        return PlayerProxyServer.getPlayerProxy().getPosition();
    }

    public long getDuration() {
        return PlayerProxyServer.getPlayerProxy().getDuration();
    }

    public void playOrPause() {
        int playState = PlayerProxyServer.getPlayerProxy().getPlayState();
        LogUtils.e(TAG, "用户点击播放暂停", playState);
        // States 3 and 6 pause and state 4 resumes; any other state restarts the current index
        // from position 0.
        switch (playState) {
            case 3:
            case 6:
                pause();
                break;
            case 4:
                resume();
                break;
            default:
                play(mDataAssembler.getPlayIndex(), 0);
                break;
        }
    }

    public void play(int index) {
        // Indexes at or past the list size are ignored.
        if (index >= getMedias().size()) {
            return;
        }
        play(index, 0);
    }

    public void rewind() {
        //快退3s
        long seekTo = getPosition() - THREE_SECONDS;
        // Clamped at 0, so position 2000 gives -1000 and then seeks to 0.
        seekTo((int) (seekTo < 0 ? 0 : seekTo));
    }

    public void fastForward() {
        //快进3S
        //防止负数
        if (getDuration() > 0) {
            long seekTo = getPosition() + THREE_SECONDS;
            seekTo((int) Math.min(seekTo, getDuration()));
        }
    }

    private List<SMediaEntity> convertTrack2Medias(List<TrackEntity> tracks) {
        // Keeps the server's order and tags every entity with the "official" vendor.
        List<SMediaEntity> list = new ArrayList<>();
        for (TrackEntity trackEntity : tracks) {
            SMediaEntity entity = new SMediaEntity();
            entity.setUid(trackEntity.getUid());
            entity.setCoverUrl(trackEntity.getCoverUrl());
            entity.setLink(trackEntity.getLink());
            entity.setDuration(trackEntity.getDuration());
            entity.setName(trackEntity.getName());
            entity.setVendor("official");
            entity.setVideoTrackId(trackEntity.getVideoTrackId());
            list.add(entity);
        }
        return list;
    }

    /**
     * 按照指定ID顺序转换数据
     *
     * @param tracks
     * @param trackIds
     * @return
     */
    private List<SMediaEntity> convertTrack2Medias(List<TrackEntity> tracks, List<Long> trackIds) {
        // Rebuilds the list in the order of trackIds, taking the first matching track for each id.
        // Ids with no returned track are dropped and repeated ids give repeated entries; for
        // example ids [3, 1] with tracks [1, 2, 3] yield [3, 1].
        List<SMediaEntity> list = new ArrayList<>();
        int size = trackIds.size();
        for (int i = 0; i < size; i++) {
            long uid = trackIds.get(i);
            for (TrackEntity track : tracks) {
                if (track.getUid() == uid) {
                    SMediaEntity entity = new SMediaEntity();
                    entity.setUid(track.getUid());
                    entity.setCoverUrl(track.getCoverUrl());
                    entity.setLink(track.getLink());
                    entity.setDuration(track.getDuration());
                    entity.setName(track.getName());
                    entity.setVendor("official");
                    entity.setVideoTrackId(track.getVideoTrackId());
                    list.add(entity);
                    break;
                }
            }
        }
        return list;
    }

    private void playTrackByAlbumId(long albumId, int index, String resolution) {
        // The request runs on the IO scheduler and the result is delivered on the main thread. A
        // null or empty track list is ignored silently, and a failure shows the error message as a
        // toast.
        HTTPManager.getInstance()
                .obtainService(ApiService.class)
                .getAlbumTracks(albumId, 0, 500)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TrackList>() {
                    @Override
                    public void onSuccess(TrackList trackList) {
                        if (trackList != null && trackList.getDatas() != null && trackList.getDatas().size() > 0) {
                            List<SMediaEntity> medias = convertTrack2Medias(trackList.getDatas());
                            playMedias(medias, resolution, index);
                        }
                    }

                    @Override
                    public void onFailure(HttpException ex) {
                        LogUtils.e(TAG, "播放失败", ex.getMessage());
                        ToastUtils.showShort(ex.getMessage());
                    }
                });
    }

    private void playTrackByIds(List<Long> trackIds, int index, String resolution) {
        // Same threading as the album request; the returned tracks are reordered to match trackIds
        // before playing, so the index refers to that order.
        HTTPManager.getInstance()
                .obtainService(ApiService.class)
                .getTrackByIds(trackIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<TrackEntity>>() {
                    @Override
                    public void onSuccess(List<TrackEntity> tracks) {
                        List<SMediaEntity> medias = convertTrack2Medias(tracks, trackIds);
                        playMedias(medias, resolution, index);
                    }

                    @Override
                    public void onFailure(HttpException ex) {
                        LogUtils.e(TAG, "播放失败", ex.getMessage());
                        ToastUtils.showShort(ex.getMessage());
                    }
                });
    }

    /**
     * 播放百度媒体
     *
     * @param medias
     * @param index
     * @param resolution
     * @param accessToken
     * @param vip
     */
    private void playBDMedias(List<SPBdMediaEntity> medias, int index, String resolution, String accessToken, boolean vip) {
        // The token and VIP flag are stored with the list. These entities carry a path, so
        // getRealMediaInfo routes them to the APAAS backend.
        showPlayerUI();
        mDataAssembler.initData(convertBD2Medias(medias), resolution, accessToken, vip);
        play(index, 0);
    }

    private List<SMediaEntity> convertBD2Medias(List<SPBdMediaEntity> bdMedias) {
        // Copies the Baidu group and share fields that toPlay later passes through PlayerParams,
        // and tags each entity with the "baidu" vendor.
        List<SMediaEntity> list = new ArrayList<>();
        for (SPBdMediaEntity mediaEntity : bdMedias) {
            SMediaEntity entity = new SMediaEntity();
            entity.setPath(mediaEntity.getPath());
            entity.setName(mediaEntity.getName());
            entity.setCoverUrl(mediaEntity.getCoverUrl());
            entity.setVideo(mediaEntity.isVideo());
            entity.setBdGroupMsgId(mediaEntity.getBdGroupMsgId());
            entity.setBdGroupTo(mediaEntity.getBdGroupTo());
            entity.setBdGroupType(mediaEntity.getBdGroupType());
            entity.setBdShareId(mediaEntity.getBdShareId());
            entity.setBdUk(mediaEntity.getBdUk());
            entity.setVendor("baidu");
            list.add(entity);
        }
        return list;
    }

    /**
     * 准备播放
     *
     * @param index
     */
    private void play(int index, int seekToPosition) {
        //根据index获取正在播放的对象
        mDataAssembler.requestPlayingData(index, new DataAssembler.IDataCallback() {
            @Override
            public void onSuccess(SMediaEntity entity) {
                NLogger.d(TAG, "获取到音频，准备播放", entity.getUid(), entity.getName());
                preparePlay(entity, index, seekToPosition);
            }

            @Override
            public void onFailure(String errorMsg) {
                NLogger.e(TAG, "获取音频数据失败", errorMsg);
                applyPlayError(index);
            }
        });
    }

    private void applyPlayError(int index) {
        // The UI is refreshed before deciding. The failing index is recorded so next computes from
        // it even when preparePlay never ran, and advancing stops once the DataAssembler reports
        // the last item.
        postEventPlayInfo();
        if (!mDataAssembler.isLastMedia()) {
            mDataAssembler.setPlayingIndex(index);
            next(true);
        }
    }

    private void next(boolean userClick) {
        // An empty list does nothing, and -1 or any out-of-range result means playback stops here.
        int size = mDataAssembler.getMedias().size();
        if (size == 0) {
            return;
        }
        int nextIndex = getNextIndexByPlayMode(size, mDataAssembler.getPlayIndex(), mPlayConfigurator.getPlayMode(), userClick);
        if (nextIndex >= 0 && nextIndex < size) {
            play(nextIndex, 0);
        }
    }

    private int getNextIndexByPlayMode(int size, int index, int playMode, boolean userClick) {
        // For size 3 and index 2: automatic SEQUENCE gives -1, a user SEQUENCE or SINGLE step
        // gives 0, and automatic SINGLE gives 2. REVERSE from index 0 gives 2, SHUFFLE can pick
        // the same index again, and an unknown mode gives -1.
        switch (playMode) {
            case PlayMode.SEQUENCE:
                //顺序播放
                if (userClick) {
                    //列表循环
                    return index == size - 1 ? 0 : index + 1;
                } else {
                    //到末尾停止
                    return index == size - 1 ? -1 : index + 1;
                }
            case PlayMode.SINGLE:
                //单曲循环
                if (userClick) {
                    //列表循环
                    return index == size - 1 ? 0 : index + 1;
                } else {
                    //单曲循环
                    return index;
                }

            case PlayMode.SHUFFLE:
                //随机播放
                return size > 0 ? new Random().nextInt(size) : -1;
            case PlayMode.CYCLE:
                //列表循环
                return index == size - 1 ? 0 : index + 1;
            case PlayMode.REVERSE:
                //倒序播放
                return index == 0 ? size - 1 : index - 1;
        }
        return -1;
    }

    private void postEventPlayInfo() {
        EventBus.getDefault().post(getEventPlayInfo());
    }

    public EventPlayInfo getEventPlayInfo() {
        // Built fresh on each call from the live player state. The speed field is the persisted
        // speed as text, not the live player speed.
        EventPlayInfo eventPlayInfo = new EventPlayInfo();
        eventPlayInfo.setPlayState(PlayerProxyServer.getPlayerProxy().getPlayState());
        eventPlayInfo.setDuration(getDuration());
        eventPlayInfo.setPosition(getPosition());
        eventPlayInfo.setMedia(mDataAssembler.getPlayingMedia());
        eventPlayInfo.setPlayMode(getPlayMode());
        eventPlayInfo.setSpeed(String.valueOf(getPlaySpeed()));
        return eventPlayInfo;
    }

    public ExoPlayer getExoPlayer() {
        // Exposes the underlying backends to callers; which one is active follows the last
        // setPlayer call in getRealMediaInfo.
        return PlayerProxyServer.getPlayerProxy().getExoPlayer();
    }

    public ApaasMediaPlayer getBDPlayer() {
        return PlayerProxyServer.getPlayerProxy().getBDPlayer();
    }
}

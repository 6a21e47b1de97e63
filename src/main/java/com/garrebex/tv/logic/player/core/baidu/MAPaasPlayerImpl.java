/*
 * Wraps the Baidu netdisk APaaS media player behind the MPlayer interface and reports its events
 * to one IMPlayerListener. The constructor creates the player and sets the account, but the SDK
 * token, player init and listeners are only set up inside prepare(), which first calls stop() so
 * every prepare runs initSDK again with that call's access token. prepare() picks a media-info
 * type from PlayerParams and starts the source. The prepared callback then restores the saved
 * speed and start position. Audio-focus changes pause and may resume playback through the same
 * pause()/start() used by callers.
 */
package com.garrebex.tv.logic.player.core.baidu;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.baidu.netdisk.ApaasBase;
import com.baidu.netdisk.external.operation.ITransmitterCallBack;
import com.baidu.netdisk.external.operation.TransmitterResult;
import com.baidu.vast.enums.OnlineResolutionType;
import com.baidu.netdisk.mediacore.ApaasMediaPlayer;
import com.baidu.netdisk.mediacore.GroupMediaInfo;
import com.baidu.netdisk.mediacore.OwnerMediaInfo;
import com.baidu.netdisk.mediacore.ShareMediaInfo;
import com.baidu.netdisk.model.Account;
import com.baidu.netdisk.model.AccountTokenInfo;
import com.baidu.vast.IPlayer;
import com.baidu.vast.ISettingConstant;
import com.blankj.utilcode.util.FileUtils;
import com.garrebex.core.nlogger.NLogger;
import com.garrebex.tv.logic.player.core.MPlayer;
import com.garrebex.tv.logic.player.core.PlayerParams;

/**
 * @Description 百度播放器PAAS版本
 */

public class MAPaasPlayerImpl implements MPlayer,ITransmitterCallBack<AccountTokenInfo> {
    private static final String TAG = "MAPaasPlayerImpl";
    private static final String BD_APP_ID = "YOUR_APP_ID";
    private static final String BD_SECRET_KEY = "YOUR_SECRET_KEY";

    private static final String BD_DEVICE_TYPE = "nttm1oled";
    private static final String DEVICE_ID = "10000000000";


    /**
     * Set to null by release(); every public method checks for null, so calls after release do
     * nothing or return 0/false.
     */
    private ApaasMediaPlayer mApaasMediaPlayer;

    /**
     * True at first and again after each stop(); initSDK() does its work only while this is true,
     * then clears it.
     */
    private boolean mIsNeedInitSdk = true;
    private boolean mListenersAdded = false;

    /**
     * Start position saved by prepare() and used once in the prepared callback, then reset to 0.
     */
    private long mLastPosition;
    /**
     * Set by the prepared callback and cleared by stop(); setSpeed() only reports a speed change
     * while this is true.
     */
    private boolean mIsPrepared = false;

    // 是否需要恢复播放播放状态
    private boolean mNeedResumePlay = false;
    /**
     * Speed the caller asked for, applied again after each prepare; it becomes the player's real
     * rate once a report is made.
     */
    private float mSpeed = 1.0f;
    private IMPlayerListener mPlayerListener = null;

    /**
     * Only the account is set here; token setup and player init wait for prepare(), which supplies
     * the access token.
     */
    public MAPaasPlayerImpl(Context context) {
        mApaasMediaPlayer = new ApaasMediaPlayer(context);
        initAccount(context);
    }

    private void initAccount(Context context){
        ApaasBase.Companion.getInstance().init(context);
        //设置应用的key信息
        Account userInfo = new Account(BD_APP_ID,"100000000","","","");
        ApaasBase.Companion.getInstance().setAccountInfo(userInfo);
    }

    /**
     * Sets the token, registers this object for invalid-token results, inits the player and
     * attaches listeners, in that order. The player's init() is called only after the token is
     * set.
     */
    private void initSDK(String accessToken) {
        if (mIsNeedInitSdk && mApaasMediaPlayer != null) {
            AccountTokenInfo accountTokenInfo = new AccountTokenInfo(accessToken,"");
            ApaasBase.Companion.getInstance().setToken(accountTokenInfo);//设置access token
            ApaasBase.Companion.getInstance().setTokenInvalidCallback(this);
            mApaasMediaPlayer.init();
            // Listeners go on after init(); addListener() re-adds only the focus listener, because
            // stop() removes it.
            addListener();
            mIsNeedInitSdk = false;

            NLogger.d(TAG,"百度分享播放器初始化SDK",DEVICE_ID,BD_APP_ID);
        }
    }

    /**
     * Registration is split by lifetime: error, prepared, completion and buffering listeners stay
     * attached, while the focus listener is set on each call.
     */
    private void addListener() {
        if (mApaasMediaPlayer == null) {
            return;
        }
        // The player keeps these across stop(), so they are added once; only the focus listener
        // below is set again on each initSDK().
        if (!mListenersAdded) {
            mListenersAdded = true;
            mApaasMediaPlayer.addListener(new IPlayer.IErrorListener() {
                @Override
                public boolean onError(IPlayer iPlayer, int errorCode, int extra) {
                    NLogger.e(TAG,"百度分享播放器 IErrorListener",errorCode,extra);
                    notifyPlayerError(errorCode);
                    return false;
                }
            });

            mApaasMediaPlayer.addListener(new IPlayer.IPreparedListener() {
                @Override
                public void onPrepared(IPlayer iPlayer) {
                    NLogger.d(TAG,"百度分享播放器 IPreparedListener");
                    // Setting this first matters: setSpeed() on the next line only reports the
                    // real rate when prepared is true.
                    mIsPrepared = true;

                    notifyPlayStateChanged(3);
                    setSpeed(mSpeed);//倍速在准备完成之后恢复
                    // Runs after the speed restore, so a start position saved in prepare() is
                    // applied to the prepared source.
                    seekToLastPosition();
                }
            });

            mApaasMediaPlayer.addListener(new IPlayer.ICompletionListener() {
                @Override
                public void onCompletion(IPlayer iPlayer) {
                    // 当播放完成时，回调
                    NLogger.d(TAG,"百度分享播放器 ICompletionListener");
                    notifyPlayStateChanged(5);
                }
            });

            // 播放缓冲中回调
            mApaasMediaPlayer
                    .addListener(new IPlayer.IBufferingStatusListener() {
                        @Override
                        public void onBufferingStatus(IPlayer iPlayer, int status, int progress) {
                            // 状态为0表示缓冲中
                            if (status == 0) {
                                NLogger.d(TAG,"百度分享播放器 IBufferingStatusListener 缓冲中",status,progress);
                                notifyPlayStateChanged(2);
                            } else {
                                // 状态取其他值时表示缓冲完成
                                NLogger.d(TAG,"百度分享播放器 IBufferingStatusListener 缓冲完成",status,progress);
                                // Status other than 0 reports state 3 if the player is playing and
                                // 4 if not.
                                notifyPlayStateChanged(isPlaying() ? 3 : 4);
                            }
                        }
                    });
        }
        // Focus-change values other than the three handled below, such as a duckable loss, are
        // ignored.
        mApaasMediaPlayer.setAudioFocusChangeListener(focusChange -> {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                NLogger.d("百度分享播放器失去焦点，暂停播放 $focusChange",isPlaying(),focusChange);
                pause();
            } else if(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                NLogger.d("百度分享播放器瞬间失去焦点，暂停播放 $focusChange",isPlaying(),focusChange);
                // Only a transient loss remembers whether playback was running; a full loss pauses
                // without setting the flag, so a later gain does not restart it.
                mNeedResumePlay = isPlaying();
                pause();
            } else if(focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                NLogger.d("百度分享播放器重新获取焦点 $focusChange",isPlaying(),focusChange,mNeedResumePlay);
                // The flag is cleared before start(), so one gain resumes at most once.
                if (mNeedResumePlay) {
                    mNeedResumePlay = false;
                    start();
                }
            }
        });
    }

    private void notifyPlayStateChanged(int state) {
        if (mPlayerListener != null) {
            mPlayerListener.onPlayStateListener(state);
        }
    }
    private void notifyPlayerError(int errorCode) {
        if (mPlayerListener != null) {
            mPlayerListener.onPlayerError(errorCode);
        }
    }
    /**
     * Positions of 0 or less are not reported; the listener is always told false as the second
     * argument.
     */
    private void notifySeekStartPosition(long startPosition) {
        if (mPlayerListener != null && startPosition > 0) {
            mPlayerListener.onSeekStartPosition(startPosition,false);
        }
    }

    // 恢复到上次记录的播放位置
    private void seekToLastPosition(){
        // Example: prepare() with start position 90000 seeks to 90000 on prepared, reports it, and
        // zeroes the field so a second prepared event does not seek again.
        if (mLastPosition>0) {
            seekTo((int) mLastPosition);
            notifySeekStartPosition(mLastPosition);
            mLastPosition = 0;
        }
    }
    @Override
    public void setPlayerListener(IMPlayerListener listener) {
        mPlayerListener = listener;
    }

    @Override
    public long getDuration() {
        return mApaasMediaPlayer != null ? mApaasMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getPosition() {
        return mApaasMediaPlayer != null ? mApaasMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void prepare(PlayerParams params) {
        // After release() or with null params, the listener gets state 4 and nothing is played.
        if (mApaasMediaPlayer == null || params == null) {
            NLogger.e(TAG,"百度分享播放器播放失败，未初始化/参数错误");
            notifyPlayStateChanged(4);
            return;
        }

        try {
            // Saved before stop(), because the position is only used later by the prepared
            // callback.
            mLastPosition = params.getStartPosition();
            NLogger.d(TAG,"百度分享播放器 prepare",params.getLink(),isPlaying(),mLastPosition);
            // stop() sets mIsNeedInitSdk back to true, so the initSDK() call below always runs
            // again with this call's token.
            stop();
            initSDK(params.getAccessToken());

            mApaasMediaPlayer.setDecodeMode(ISettingConstant.DecodeMode.DECODE_MHW_AUTO);

            notifyPlayStateChanged(6);
            // A local file path is checked first, so it plays as an owner source even if share or
            // group fields are set. Otherwise a non-empty uk means a share when a share id is
            // present and a group otherwise; with no uk, the link plays as the user's own file.
            if (FileUtils.isFile(params.getLink())) {
                NLogger.e(TAG,"百度分享播放器播放本地资源",params.getLink());
                OwnerMediaInfo info = new OwnerMediaInfo(params.getLink(), params.getUid(), DEVICE_ID, BD_DEVICE_TYPE, DEVICE_ID,true);
                mApaasMediaPlayer.playMediaSource(info, getOnlineResolutionType(params.isVideo(),params.getResolution()));
            } else {
                if (!TextUtils.isEmpty(params.getBdUk())){//分享或群的资源
                    if (!TextUtils.isEmpty(params.getBdShareId())){//分享资源
                        NLogger.d(TAG,"百度分享播放器播放分享资源： ",params.getBdUk(),params.getBdShareId());
                        ShareMediaInfo info = new ShareMediaInfo(params.getBdUk(), params.getBdShareId(), String.valueOf(params.getUid()), params.getLink(), DEVICE_ID, BD_DEVICE_TYPE, DEVICE_ID);
                        mApaasMediaPlayer.playMediaSource(info, getOnlineResolutionType(params.isVideo(),params.getResolution()));
                    }else{//群内容
                        NLogger.d(TAG,"百度分享播放器播放群组内容： ",params.getBdUk(),params.getBdGroupTo(),params.getBdGroupType(),params.getBdGroupMsgId());
                        GroupMediaInfo info = new GroupMediaInfo(params.getBdUk(), params.getBdGroupTo(),
                                params.getBdGroupMsgId(),String.valueOf(params.getUid()), params.getBdGroupType(),
                                params.getLink(), DEVICE_ID, BD_DEVICE_TYPE, DEVICE_ID);
                        mApaasMediaPlayer.playMediaSource(info, getOnlineResolutionType(params.isVideo(),params.getResolution()));
                    }
                }else{// 自己的资源
                    OwnerMediaInfo info = new OwnerMediaInfo(params.getLink(), params.getUid(), DEVICE_ID, BD_DEVICE_TYPE, DEVICE_ID,false);
                    mApaasMediaPlayer.playMediaSource(info, getOnlineResolutionType(params.isVideo(),params.getResolution()));
                }
            }
        } catch (Exception e) {
            NLogger.d(TAG,"百度分享sdk崩溃了 prepare",params.getLink(),isPlaying(),e.getMessage());
            notifyPlayStateChanged(4);
        }
    }

    /**
     * Audio always uses the 128 MP3 HLS type whatever the resolution. For video, "FHD" gives 1080,
     * "HD" gives 720, and any other value, null included, gives 480. The constant is compared
     * first, so a null resolution causes no exception.
     */
    private OnlineResolutionType getOnlineResolutionType(boolean isVideo,String resolution){
        if (!isVideo){
            return OnlineResolutionType.M3U8_HLS_MP3_128;
        }
        if ("FHD".equals(resolution)){
            return OnlineResolutionType.M3U8_AUTO_1080;
        }else if ("HD".equals(resolution)){
            return OnlineResolutionType.M3U8_AUTO_720;
        }
        return OnlineResolutionType.M3U8_AUTO_480;
    }
    @Override
    public void pause() {
        // The isPlaying() check keeps a second pause() from sending another state change.
        if (mApaasMediaPlayer != null && isPlaying()) {
            mApaasMediaPlayer.pause();

            notifyPlayStateChanged(4);
        }
    }

    @Override
    public void start() {
        if (mApaasMediaPlayer != null && !isPlaying()) {
            // Playback continues through resume(); the !isPlaying() guard likewise stops duplicate
            // state-3 notifications.
            mApaasMediaPlayer.resume();

            notifyPlayStateChanged(3);
        }
    }

    @Override
    public void stop() {
        try {
            if (mApaasMediaPlayer == null) {
                return;
            }
            NLogger.d(TAG,"百度分享播放器Stop");
            // Resetting these flags makes the next prepare() set up the SDK again, and drops any
            // resume waiting for focus.
            mIsNeedInitSdk = true;
            mIsPrepared = false;
            mNeedResumePlay = false;
            mApaasMediaPlayer.stop();
            // The focus listener is removed here, which is why addListener() sets it again on
            // every initSDK().
            mApaasMediaPlayer.removeAudioFocusChangeListener();
            notifyPlayStateChanged(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (mApaasMediaPlayer == null) {
            return;
        }

        // The requested value is kept even when the rate is clamped. Example: before prepare,
        // setSpeed(0.25f) sets rate 0.5 but keeps 0.25. The prepared callback calls
        // setSpeed(0.25f) again, the rate stays 0.5, and mSpeed becomes the player's reported
        // rate.
        mSpeed = speed;
        NLogger.d(TAG,"百度分享播放器设置倍速",mSpeed,mApaasMediaPlayer.getPlayRate());
        // Rates below 0.5 are raised to 0.5; there is no upper bound here.
        mApaasMediaPlayer.setPlayRate(Math.max(mSpeed, 0.5f));
        if (mPlayerListener != null && mIsPrepared) {//在监听器里面去更新用户停留的倍速
            float realSpeed = mApaasMediaPlayer.getPlayRate();//以播放器实际的倍速为准
            mSpeed = realSpeed;
            mPlayerListener.onPlaySpeedChanged(realSpeed);
        }
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public void seekTo(int position) {
        if (mApaasMediaPlayer != null) {
            mApaasMediaPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return mApaasMediaPlayer != null ? mApaasMediaPlayer.isPlaying() : false;
    }

    @Override
    public void release() {
        stop();
        // stop() runs first, while the player still exists, so its state reset and the state-1
        // notification still happen.
        mApaasMediaPlayer = null;
    }


    /**
     * Returns null after release().
     */
    public ApaasMediaPlayer getPlayer() {
        return mApaasMediaPlayer;
    }

    @Override
    public void onResult(TransmitterResult<AccountTokenInfo> result) {
        // Receives the result for the invalid-token callback set in initSDK(); it only logs the
        // error code and message, and does nothing when no error info is present.
        if(result.getErrorInfo() != null ){
            NLogger.e(TAG,"InvalidTokenCallback error info: ",result.getErrorInfo().getErrorCode(),result.getErrorInfo().getErrorMsg());
        }
    }
}

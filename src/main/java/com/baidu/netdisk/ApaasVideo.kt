/*
 * Opens the audio or video player screen for a preview request and hands it the request under
 * "key_preview_extra_info". Both methods start the activity from BaseApplication.mContext, which
 * ApaasBase.init assigns. The init and uninit hooks do nothing.
 */
package com.baidu.netdisk

import android.content.Context
import android.content.Intent
import com.baidu.netdisk.audio.AudioPlayerActivity
import com.baidu.netdisk.external.operation.ApaasLifecycleObserver
import com.baidu.netdisk.media.model.PreviewAudioRequest
import com.baidu.netdisk.media.model.PreviewVideoRequestList
import com.baidu.netdisk.video.VideoPlayerActivity

class ApaasVideo private constructor(): IApaasVideo, ApaasLifecycleObserver {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ApaasVideo() }
    }

    override fun previewAudio(request: PreviewAudioRequest) {
        val intent = Intent(BaseApplication.mContext, AudioPlayerActivity::class.java)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("key_preview_extra_info", request)
        BaseApplication.mContext.startActivity(intent)
    }

    override fun previewVideo(request: PreviewVideoRequestList) {
        val intent = Intent(BaseApplication.mContext, VideoPlayerActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("key_preview_extra_info", request)
        BaseApplication.mContext.startActivity(intent)
    }

    override fun init(context: Context) {

    }

    override fun uninit() {

    }
}

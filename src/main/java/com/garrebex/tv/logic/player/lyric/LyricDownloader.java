/*
 * Wraps one xUtils HTTP GET in an RxJava Observable that downloads a lyric file to a given path.
 * Each subscription starts its own request. The callback emits the downloaded File on success or
 * the exception on failure, and skips emitting once the subscriber has disposed. Cancellation and
 * finish are only logged.
 */
package com.garrebex.tv.logic.player.lyric;

import com.garrebex.core.nlogger.NLogger;

import io.reactivex.Observable;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LyricDownloader {
    private static final String TAG = "SubtitleDownloader";

    public Observable<File> downloadSubtitle(final String link, final String saveFilePath) {
        return Observable.create(emitter -> {
            RequestParams requestParams = new RequestParams(link);
            requestParams.setSaveFilePath(saveFilePath);
            NLogger.i(TAG, "下载歌词文件目录： " + saveFilePath);
            Callback.CommonCallback<File> callback = new Callback.CommonCallback<File>() {
                // If the request had no save path, the result's own path is recorded on the
                // request params.
                @Override
                public void onSuccess(File result) {
                    //保存路径为空时使用下载结果的路径
                    requestParams.setSaveFilePath(requestParams.getSaveFilePath() != null ? requestParams.getSaveFilePath() : result.getPath());
                    NLogger.i(TAG, "下载歌词文件成功：" + result.getPath() + result.lastModified() + "  " + link);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(result);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    NLogger.i(TAG, "下载歌词文件失败：" + isOnCallback + ex.getMessage() + link);
                    if (!emitter.isDisposed()) {
                        emitter.onError(ex);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    NLogger.i(TAG, "字幕下载 onCancelled");
                }

                @Override
                public void onFinished() {
                    NLogger.i(TAG, "字幕下载 onFinished");
                }
            };
            // The request is sent inside the create block, so nothing is fetched until something
            // subscribes.
            x.http().get(requestParams, callback);
        });
    }
}

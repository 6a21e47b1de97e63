/*
 * Singleton that turns a lyric configuration into a parsed lyric entity and keeps results in a
 * memory cache keyed by id. A call to parser first validates the input and answers from the cache
 * when it can. Otherwise it runs an RxJava chain on the io scheduler: use the local file if it is
 * newer than updated or download it, read its lines, detect the format, parse with a per-format
 * parser, cache the entity and report on the Android main thread.
 */
package com.garrebex.tv.logic.player.lyric;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.garrebex.tv.collections.ConcurrentCache;
import com.garrebex.tv.logic.player.entity.SLyricEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LyricParseHelper {
    private final ConcurrentCache<String, SLyricEntity> lyricCaches;
    private Map<String, LyricParser> parserMaps;
    private LyricDownloader lyricDownloader;

    private LyricParseHelper() {
        lyricCaches = new ConcurrentCache<>(100);
        this.lyricDownloader = new LyricDownloader();
        parserMaps = new HashMap<>();
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * makes that thread-safe.
     */
    private static final class SingleHolder {
        private static final LyricParseHelper INSTANCE = new LyricParseHelper();
    }

    public static LyricParseHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    private boolean isDownloaded(String filePath) {
        return !TextUtils.isEmpty(filePath) && FileUtils.isFileExists(filePath);
    }

    /**
     * 根据id获取歌词实体
     *
     * @param id audioId or videoId
     * @return {@link SLyricEntity}
     */
    public SLyricEntity getLyricById(long id) {
        // Id 0 is treated as absent; any other id returns only what an earlier parser call cached
        // under it.
        if (id == 0) {
            return null;
        }
        return lyricCaches.get(String.valueOf(id));
    }

    /**
     * 歌词解析，结果按id做内存缓存
     *
     * @param param    {@link LyricConfiguration}
     * @param listener {@link OnLyricParseListener}
     */
    public void parser(LyricConfiguration param, OnLyricParseListener listener) {
        // Fails fast on the caller's thread, reporting 0 when param is null and its audio id
        // otherwise.
        if (param == null || TextUtils.isEmpty(param.getLink()) || TextUtils.isEmpty(param.getFilePath())) {
            //缺少参数直接返回失败
            if (listener != null) {
                listener.onParseFailure(param == null ? 0 : param.getAudioId(), "参数错误");
            }
            return;
        }

        // Only positive ids are looked up; a hit calls onParseSuccess synchronously, before this
        // method returns, not through the main-thread scheduler.
        if (param.getId() > 0) {
            //命中内存缓存
            SLyricEntity lyric = lyricCaches.get(String.valueOf(param.getId()));
            if (lyric != null) {
                if (listener != null) {
                    listener.onParseSuccess(lyric);
                }
                return;
            }
        }

        Observable.just(param)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap((Function<LyricConfiguration, ObservableSource<File>>) lyricParseParam -> {
                    // With updated 1000 and a file modified at 2000 the local copy is used; with
                    // updated 3000, or equal values, it is downloaded again to the same path.
                    if (FileUtils.isFileExists(lyricParseParam.getFilePath())) {
                        //有歌词首先判断该歌词是否是最新的
                        final File fileLyric = new File(lyricParseParam.getFilePath());
                        if (lyricParseParam.getUpdated() < fileLyric.lastModified()) {
                            return Observable.just(fileLyric);
                        } else {
                            return lyricDownloader.downloadSubtitle(lyricParseParam.getLink(), lyricParseParam.getFilePath());
                        }
                    } else {
                        //先下载 后解析
                        return lyricDownloader.downloadSubtitle(lyricParseParam.getLink(), lyricParseParam.getFilePath());
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap((Function<File, ObservableSource<List<String>>>) subFile -> Observable.just(LyricUtils.readFile(subFile, param.isEncrypted())))
                .subscribeOn(Schedulers.io())
                .flatMap((Function<List<String>, ObservableSource<SLyricEntity>>) lineList -> {
                    // The format key is detected from the file's lines, so a changed file can
                    // switch parser between calls.
                    LyricParser lyricParser = getLyricParser(LyricUtils.verifyLyricMimeType(lineList));
                    SLyricEntity lyricEntity = new SLyricEntity();
                    lyricEntity.setAudioId(param.getAudioId());
                    lyricEntity.setUid(param.getId());
                    lyricEntity.setFilePath(param.getFilePath());
                    lyricEntity.setSentences(lyricParser.parserLyric(lineList));
                    // Caching happens before delivery, so the next call with this id returns the
                    // same object without touching the file.
                    lyricCaches.put(String.valueOf(param.getId()), lyricEntity);
                    return Observable.just(lyricEntity);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SLyricEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SLyricEntity sLyricEntity) {
                        if (listener != null) {
                            listener.onParseSuccess(sLyricEntity);
                        }
                    }

                    // Any error from download, reading or parsing arrives here on the main thread,
                    // reported with the configuration's audio id, not its id.
                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onParseFailure(param.getAudioId(), e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Synchronized because the map is a plain HashMap reached from io threads; each format key
     * gets one parser, created on first use and reused for every later call.
     */
    private synchronized LyricParser getLyricParser(String lyricFormat) {
        LyricParser lyricParser = parserMaps.get(lyricFormat);

        if (lyricParser != null) {
            return lyricParser;
        }

        switch (lyricFormat) {
            case LyricFormat.LRC:
                lyricParser = new LrcLyricParser();
                break;
            case LyricFormat.SRT:
                lyricParser = new SrtLyricParser();
                break;
            case LyricFormat.OFFICIAL_LRC:
                lyricParser = new OfficialLyricParser();
                break;
            default:
                lyricParser = new TxtLyricParser();
                break;
        }
        parserMaps.put(lyricFormat, lyricParser);
        return lyricParser;
    }

    /**
     * Drops cached lyric entities only; parsers already created stay in the parser map.
     */
    public void clearCache() {
        lyricCaches.clear();
    }

    /**
     * Success receives the parsed or cached entity; failure receives an audio id, 0 when no
     * configuration was given, and an error message.
     */
    public interface OnLyricParseListener {
        void onParseSuccess(SLyricEntity lyricEntity);

        void onParseFailure(long audioId, String errMsg);
    }

}

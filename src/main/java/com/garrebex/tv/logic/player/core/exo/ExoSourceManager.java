/*
 * Turns a playback address into an ExoPlayer MediaSource and keeps one process-wide disk cache.
 * getMediaSource handles local files, android.resource URIs and "assets" URIs first, each loaded
 * progressively. Any other address gets a DASH, SmoothStreaming, HLS or progressive source, chosen
 * by the type inferred from the address. Every network-backed source reaches the network through
 * getHttpDataSourceFactory, which reads the static timeouts on each call, so the timeout setters
 * only affect sources built after them. The SimpleCache lives in the static sCache:
 * getCacheSingleInstance creates it lazily with the static database provider, clearCache and
 * removeCache delete its spans by key, and release drops it.
 */
package com.garrebex.tv.logic.player.core.exo;

import static com.google.android.exoplayer2.C.CONTENT_TYPE_DASH;
import static com.google.android.exoplayer2.C.CONTENT_TYPE_HLS;
import static com.google.android.exoplayer2.C.CONTENT_TYPE_OTHER;
import static com.google.android.exoplayer2.C.CONTENT_TYPE_SS;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.common.base.Ascii;

import java.io.File;
import java.util.Map;

@SuppressWarnings("all")
public class ExoSourceManager {

    private static final String TAG = "ExoSourceManager";

    //缓存大小
    private static final long DEFAULT_MAX_SIZE = 10 * 1024 * 1024 * 1024L;

    //http读取超时
    private static int sHttpReadTimeout = -1;

    //http链接超时
    private static int sHttpConnectTimeout = -1;

    //RTSP 是否强制使用 TCP 传输
    private static boolean isForceRtspTcp = true;

    private static long cacheSize = 0;

    private String mDataSource;

    /**
     * Application context, so the factories and data sources built from it do not keep a reference
     * to a shorter-lived caller context such as an Activity.
     */
    private final Context mAppContext;

    /**
     * Static, so it is shared by every instance and by the static cache helpers; it is created in
     * the synchronized getCacheSingleInstance and set back to null by a successful release.
     */
    private static Cache sCache;

    /**
     * Handed to the SimpleCache constructor, so setDatabaseProvider has to run before the first
     * getCacheSingleInstance call for the cache to use it.
     */
    private static DatabaseProvider sDatabaseProvider;

    public static ExoSourceManager newInstance(Context context) {
        return new ExoSourceManager(context);
    }

    private ExoSourceManager(Context context) {
        mAppContext = context.getApplicationContext();
    }

    @SuppressLint("UnsafeOptInUsageError")
    public MediaSource getMediaSource(String dataSource, boolean preview, Map<String, String> headers) {
        mDataSource = dataSource;

        MediaItem mediaItem;
        // Parsed once; the scheme checks below use this Uri, while the content type is inferred
        // separately from a lower-cased copy of the string.
        Uri contentUri = Uri.parse(dataSource);
        mediaItem = MediaItem.fromUri(contentUri);
        int contentType = inferContentType(dataSource);
        String userAgent = headers != null ? headers.get("User-Agent") : null;
        //处理本地文件
        if (FileUtils.isFile(dataSource)) {
            // Constant-bitrate seeking lets files without a seek index be sought by estimating
            // byte offsets from the bitrate.
            final DefaultExtractorsFactory extractorsFactory =
                    new DefaultExtractorsFactory()
                            .setConstantBitrateSeekingEnabled(true);

            return new DefaultMediaSourceFactory(mAppContext, extractorsFactory)
                    .createMediaSource(new MediaItem.Builder().setUri(contentUri).build());
        }
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(contentUri.getScheme())) {
            DataSpec dataSpec = new DataSpec(contentUri);
            final RawResourceDataSource rawDataSource = new RawResourceDataSource(mAppContext);
            try {
                // The resource is opened here, before the player asks for it, and a failure is
                // only printed. The factory below then returns this same instance on every
                // createDataSource call instead of making a new one.
                rawDataSource.open(dataSpec);
            } catch (RawResourceDataSource.RawResourceDataSourceException e) {
                e.printStackTrace();
            }
            DataSource.Factory factory = new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return rawDataSource;
                }
            };
            return new ProgressiveMediaSource.Factory(factory).createMediaSource(mediaItem);
        } else if ("assets".equals(contentUri.getScheme())) {
            DataSpec dataSpec = new DataSpec(contentUri);
            final AssetDataSource assetDataSource = new AssetDataSource(mAppContext);
            try {
                // Same pattern as the raw-resource branch, but any Exception from opening the
                // asset is caught and printed.
                assetDataSource.open(dataSpec);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataSource.Factory factory = new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return assetDataSource;
                }
            };
            return new ProgressiveMediaSource.Factory(factory).createMediaSource(mediaItem);
        }
        BaseMediaSource baseMediaSource = null;
        // default sits above CONTENT_TYPE_OTHER, so every unrecognised type falls through to
        // progressive loading. So does RTSP: its module is served only for ExoPlayer 2.14, which
        // does not link with this one.
        switch (contentType) {
            case CONTENT_TYPE_DASH:
                // DASH chunks load through the factory from getDataSourceFactoryCache, and the
                // manifest loads through a second DefaultDataSource built over a new HTTP factory.
                // Both get the same headers and timeouts but are separate instances.
                baseMediaSource = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(getDataSourceFactoryCache(mAppContext, preview, headers)),
                        new DefaultDataSource.Factory(mAppContext, getHttpDataSourceFactory(preview, headers)))
                        .createMediaSource(mediaItem);
                break;
            case CONTENT_TYPE_SS:
                // Same split as DASH: the first factory serves the SmoothStreaming chunks and the
                // second serves the manifest.
                baseMediaSource = new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(getDataSourceFactoryCache(mAppContext, preview, headers)),
                        new DefaultDataSource.Factory(mAppContext, getHttpDataSourceFactory(preview, headers)))
                        .createMediaSource(mediaItem);
                break;
            case CONTENT_TYPE_HLS:
                // Chunkless preparation lets the player finish preparing from the playlist alone
                // when it declares enough format information, without first downloading a media
                // chunk.
                baseMediaSource = new HlsMediaSource.Factory(getDataSourceFactoryCache(mAppContext, preview, headers))
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(mediaItem);
                break;
            default:
            case CONTENT_TYPE_OTHER:
                // The default extractors sniff the container, so an address that inferContentType
                // cannot classify still plays if its bytes match a supported format.
                baseMediaSource = new ProgressiveMediaSource.Factory(getDataSourceFactoryCache(mAppContext, preview, headers),
                        new DefaultExtractorsFactory()).createMediaSource(mediaItem);
                break;
        }
        return baseMediaSource;
    }

    /**
     * Builds the cache at <path>/exo, where path is cacheFile if one is given and otherwise the
     * app cache directory. The directory argument only matters on the call that creates the cache.
     * Once sCache is set, later calls return it whatever cacheFile they pass, until release clears
     * it.
     */
    public static synchronized Cache getCacheSingleInstance(Context context, File cacheFile) {
        String path = context.getCacheDir().getAbsolutePath();
        if (cacheFile != null)
            path = cacheFile.getAbsolutePath();
        if (sCache == null) {
            String cacheDir = path + File.separator + "exo";
            // SimpleCache allows one instance per folder, and constructing a second would throw.
            // Skipping leaves sCache null.
            if (!SimpleCache.isCacheFolderLocked(new File(cacheDir))) {
                sCache = new SimpleCache(new File(cacheDir), new LeastRecentlyUsedCacheEvictor(DEFAULT_MAX_SIZE), sDatabaseProvider);
            }
        }
        return sCache;
    }

    /**
     * Clears static state for all instances, and the next getCacheSingleInstance builds a fresh
     * cache. A failure in release() leaves sCache set.
     */
    public void release() {
        cacheSize = 0;
        if (sCache != null) {
            try {
                sCache.release();
                sCache = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public long isCached(String dataSource) {
        return cacheSize;
    }

    /**
     * A null or empty url removes the spans of every key in the cache, while any other url removes
     * only the spans under the key built from it. Fetching the cache may create it as a side
     * effect. A null cache, which happens when the folder is locked, makes the call do nothing.
     * Exceptions are printed, not thrown.
     */
    public static void clearCache(Context context, File cacheDir, String url) {
        try {
            Cache tempCache = getCacheSingleInstance(context, cacheDir);
            if (!TextUtils.isEmpty(url)) {
                if (tempCache != null) {
                    removeCache(tempCache, url);
                }
            } else {
                if (tempCache != null) {
                    //未指定url时清理全部缓存key
                    for (String key : tempCache.getKeys()) {
                        removeCache(tempCache, key);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The url is turned into a key with buildCacheKey, and each span under that key is removed. A
     * span whose removal throws is skipped, so the remaining ones are still tried.
     */
    public static void removeCache(Cache cache, String url) {
        //找出与匹配项相关的被缓存span
        for (CacheSpan next : cache.getCachedSpans(ExoSourceManager.buildCacheKey(url))) {
            try {
                //手动移除span
                cache.removeSpan(next);
            } catch (Exception e) {
            }
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    public static String buildCacheKey(String url) {
        DataSpec dataSpec = new DataSpec(Uri.parse(url));
        return CacheKeyFactory.DEFAULT.buildCacheKey(dataSpec);
    }


    @SuppressLint("UnsafeOptInUsageError")
    private DataSource.Factory getDataSourceFactoryCache(Context context, boolean preview, Map<String, String> headers) {
        return getDataSourceFactory(context, preview, headers);
    }

    /**
     * DefaultDataSource routes by URI scheme, so file, content and asset URIs referenced by a
     * streaming source still resolve, and only http(s) reaches the HTTP layer. The bandwidth meter
     * is attached here when preview is true, and getHttpDataSourceFactory attaches one only when
     * preview is false, so exactly one of the two layers carries a meter in either case.
     */
    private DataSource.Factory getDataSourceFactory(Context context, boolean preview, Map<String, String> headers) {
        DefaultDataSource.Factory sourceFactory = new DefaultDataSource.Factory(context, getHttpDataSourceFactory(preview, headers));
        if (preview) {
            sourceFactory.setTransferListener(new DefaultBandwidthMeter.Builder(context).build());
        }
        return sourceFactory;
    }

    /**
     * Builds the HTTP layer from the static timeouts and the headers map; for example
     * setHttpReadTimeout(15000) gives 15-second reads. Redirects that switch between http and
     * https are allowed only when headers maps "allowCrossProtocolRedirects" to the exact string
     * "true".
     */
    private DataSource.Factory getHttpDataSourceFactory(boolean preview, Map<String, String> headers) {
        int connectTimeout = ExoSourceManager.sHttpConnectTimeout > 0 ? ExoSourceManager.sHttpConnectTimeout : DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS;
        int readTimeout = ExoSourceManager.sHttpReadTimeout > 0 ? ExoSourceManager.sHttpReadTimeout : DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS;


        boolean allowCrossProtocolRedirects = false;
        if (headers != null && headers.size() > 0) {
            allowCrossProtocolRedirects = "true".equals(headers.get("allowCrossProtocolRedirects"));
        }

        DefaultHttpDataSource.Factory httpSourceFactory = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects)
                .setConnectTimeoutMs(connectTimeout)
                .setReadTimeoutMs(readTimeout)
                .setTransferListener(preview ? null : new DefaultBandwidthMeter.Builder(mAppContext).build());
        if (headers != null && headers.size() > 0) {
            // The whole map becomes default request properties, so control entries such as
            // allowCrossProtocolRedirects are sent as HTTP headers as well.
            httpSourceFactory.setDefaultRequestProperties(headers);
        }
        return httpSourceFactory;
    }

    public static int getHttpReadTimeout() {
        return sHttpReadTimeout;
    }

    /**
     * Takes effect for media sources built afterwards; sources already created keep the timeout
     * they were built with.
     */
    public static void setHttpReadTimeout(int httpReadTimeout) {
        sHttpReadTimeout = httpReadTimeout;
    }

    public static int getHttpConnectTimeout() {
        return sHttpConnectTimeout;
    }

    public static void setHttpConnectTimeout(int httpConnectTimeout) {
        sHttpConnectTimeout = httpConnectTimeout;
    }

    public static DatabaseProvider getDatabaseProvider() {
        return sDatabaseProvider;
    }

    public static void setDatabaseProvider(DatabaseProvider databaseProvider) {
        sDatabaseProvider = databaseProvider;
    }

    public static boolean isForceRtspTcp() {
        return isForceRtspTcp;
    }

    public static void setForceRtspTcp(boolean forceRtspTcp) {
        isForceRtspTcp = forceRtspTcp;
    }

    /**
     * Lower-casing first makes the extension check case-insensitive, so "VIDEO.M3U8" is treated as
     * HLS just like "video.m3u8". The lowered string only feeds this guess, because getMediaSource
     * loads from the original string.
     */
    public static int inferContentType(String fileName) {
        fileName = Ascii.toLowerCase(fileName);
        return inferContentType(Uri.parse(fileName));
    }

    /**
     * Util.inferContentType classifies the URI path, mapping endings such as .mpd, .m3u8 and .ism
     * to DASH, HLS or SmoothStreaming and anything else to CONTENT_TYPE_OTHER.
     */
    public static int inferContentType(Uri uri) {
        return Util.inferContentType(uri);
    }
}

/*
 * Probes a URL with an HTTP HEAD request and records in one shared static flag whether the network
 * looks unusable. The flag is set when the request throws or the response's content type lacks
 * "image", and cleared otherwise. syncCheck runs a probe on the calling thread and then reads the
 * flag. isNoNetwork only reads the flag, and reset clears it. The flag is process-wide, so one
 * probe's result is seen by every caller until the next probe or reset.
 */
package com.baidu.netdisk.kernel.util.network;

import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetWorkVerifier {

    private static final String TAG = "NetWorkVerifier";

    private static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5000;

    /**
     * Shared by all callers and threads; compareAndSet flips it only when the value actually
     * changes.
     */
    private static AtomicBoolean isNoNetwork = new AtomicBoolean(false);

    public static boolean isNoNetwork(){
        return  isNoNetwork.get();
    }

    public static void reset(){
        isNoNetwork.compareAndSet(true, false);
    }

    private void checkNetWork(String urlAddr) {
        long startTime = System.currentTimeMillis();
        NetDiskLog.d(TAG, "checkNetWork url::" + urlAddr);
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlAddr);
            conn = (HttpURLConnection) url.openConnection();
            // The connect and read timeouts each allow 5000 ms, so a probe can block for roughly
            // ten seconds before failing.
            conn.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
            conn.setReadTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
            // HEAD fetches headers only, which is enough to read the content type without
            // downloading a body.
            conn.setRequestMethod("HEAD");
            conn.setDoInput(true);
            // Installs a fresh, empty CookieManager as the process-wide default cookie handler on
            // every probe, before connecting.
            CookieManager cookieManager = new CookieManager();
            CookieManager.setDefault(cookieManager);
            conn.connect();
            String contentType = conn.getContentType();
            // A missing content type counts as no network; for example "image/gif" clears the flag
            // while "text/html" sets it.
            if (contentType != null && contentType.contains("image")) {
                isNoNetwork.compareAndSet(true, false);
            } else {
                isNoNetwork.compareAndSet(false, true);
            }
        } catch (Exception ex) {
            isNoNetwork.compareAndSet(false, true);
            NetDiskLog.e(TAG, "checkNetWorkException::" + ex.getMessage(), ex);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Logs the elapsed milliseconds, and this runs after failed probes too.
        StringBuffer resultStr = new StringBuffer();
        resultStr.append("耗时:");
        resultStr.append((System.currentTimeMillis() - startTime));
        NetDiskLog.d(TAG, resultStr.toString());
    }

    /**
     * Blocks the caller for the whole probe, then returns the flag as that probe left it.
     */
    public static boolean syncCheck(String url){
        NetWorkVerifier verifier = new NetWorkVerifier();
        verifier.checkNetWork(url);
        return isNoNetwork();
    }
}

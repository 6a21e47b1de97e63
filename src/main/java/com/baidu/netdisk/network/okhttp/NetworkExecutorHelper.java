package com.baidu.netdisk.network.okhttp;

/**
 * Holds the network layer handed in by the host app, if any.
 */
public class NetworkExecutorHelper {

    private static final NetworkExecutorHelper INSTANCE = new NetworkExecutorHelper();

    private volatile IProxyNetdiskHttpClient mHttpClient;

    public static NetworkExecutorHelper getInstance() {
        return INSTANCE;
    }

    public IProxyNetdiskHttpClient getHttpClient() {
        return mHttpClient;
    }

    public void setHttpClient(IProxyNetdiskHttpClient httpClient) {
        mHttpClient = httpClient;
    }
}

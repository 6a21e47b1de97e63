package com.baidu.netdisk.network.okhttp;

import com.baidu.netdisk.network.request.HttpRequest;

import java.io.IOException;

/**
 * A network layer the host app hands in (ApaasBase.setNetworkClient): runs one request and returns
 * the body of the reply.
 */
public interface IProxyNetdiskHttpClient {

    String execute(HttpRequest request) throws IOException;
}

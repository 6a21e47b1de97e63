/*
 * Sends a list of HTTP requests and parses the first reply that arrives. send walks the array in
 * order. Each request goes through the proxy client from NetworkExecutorHelper when one is set, or
 * else through execute, and the reply text goes to the parser. An IOException moves on to the next
 * request and is kept as the error to throw if every request fails. Any other exception leaves
 * send at once.
 */
package com.baidu.netdisk.base.network;

import com.baidu.netdisk.network.CommonParser;
import com.baidu.netdisk.network.exception.RemoteException;
import com.baidu.netdisk.network.okhttp.IProxyNetdiskHttpClient;
import com.baidu.netdisk.network.okhttp.NetworkExecutorHelper;
import com.baidu.netdisk.network.request.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends the requests in order until one gets a reply, and parses that reply. Requests go through
 * the client set by ApaasBase.setNetworkClient when there is one, else over HttpURLConnection.
 */
public class NetworkTaskWrapper<T> {

    private static final int TIMEOUT_MS = 15000;

    public T send(HttpRequest[] requests, CommonParser<T> parser) throws IOException, RemoteException {
        // When requests is empty the loop never runs, so this placeholder is the exception that
        // gets thrown.
        IOException failure = new IOException("no request to send");
        for (HttpRequest request : requests) {
            try {
                // The client is looked up again for each request, so a client set while the loop
                // runs is used from the next attempt on.
                IProxyNetdiskHttpClient client = NetworkExecutorHelper.getInstance().getHttpClient();
                return parser.parse(client != null ? client.execute(request) : execute(request));
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }

    /**
     * Sets both timeouts, the method and the cookie, writes the body if there is one, and returns
     * the reply decoded as UTF-8.
     */
    private String execute(HttpRequest request) throws IOException, RemoteException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // 15000 ms applies separately to connecting and to each read.
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(request.getMethod());
            if (request.getCookie() != null) {
                conn.setRequestProperty("Cookie", request.getCookie());
            }
            String body = request.getBody();
            if (body != null) {
                conn.setDoOutput(true);
                // Every body is sent as a form-encoded string, whatever the method.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // Codes of 400 and above are raised as RemoteException with the code and URL, and
            // their body is not read.
            if (code >= 400) {
                throw new RemoteException("HTTP " + code + " for " + request.getUrl());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return bytes.toString(StandardCharsets.UTF_8);
            }
        } finally {
            // Runs after success or failure, so the connection is released on both paths.
            conn.disconnect();
        }
    }
}

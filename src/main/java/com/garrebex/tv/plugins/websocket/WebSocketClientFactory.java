/*
 * Builds a single OkHttpClient whose TLS keys and trust both come from the given keystore stream,
 * with a narrowed hostname check. The class serves as both WebSocket.Factory and Call.Factory for
 * the Socket.IO client. Every request through newCall or newWebSocket gets identity headers added
 * first, so WebSocket and polling requests carry the same values. All setup happens in the
 * constructor, and any failure is wrapped in a RuntimeException.
 */
package com.garrebex.tv.plugins.websocket;

import com.garrebex.tv.utils.Settings;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.tls.OkHostnameVerifier;

public class WebSocketClientFactory implements WebSocket.Factory, Call.Factory {

    private String clientId;
    private String username;
    private String password;
    private String deviceType;
    /**
     * Held in milliseconds; the constructor multiplies the seconds argument by 1000, so 25 becomes
     * 25000 and is sent as "25000".
     */
    private Integer pingInterval; // second to millsecond

    private String systemVersion;

    private OkHttpClient okHttpClient;

    public WebSocketClientFactory(String clientId, String username, String password, String deviceType,
                                  int pingInterval, String systemVersion, InputStream inputStream) {
        try {
            // 构建安全且信任自签名证书的客户段
            this.clientId = clientId;
            this.username = username;
            this.password = password;
            this.deviceType = deviceType;
            this.systemVersion = systemVersion;
            this.pingInterval = pingInterval * 1000;
            // Narrows the default hostname check. Only hostnames ending in the suffix of the
            // setting push.host.suffix, and named by the server's certificate, are accepted.
            final HostnameVerifier hostnameVerifier = (hostname, session) -> {
                return hostname.endsWith(Settings.get("push.host.suffix")) && OkHostnameVerifier.INSTANCE.verify(hostname, session);
            };

            // One keystore supplies both the client key for mutual TLS and the trusted
            // certificates, opened with the default keystore type; the store and its key use
            // separate passwords.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(inputStream, "KEYSTORE_PASSWORD".toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(keyStore, "KEY_PASSWORD".toCharArray());
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The first trust manager from the same factory is cast to X509TrustManager and paired
            // with the socket factory as OkHttp requires; a failed cast ends up in the
            // RuntimeException.
            builder.hostnameVerifier(hostnameVerifier).sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
            // Reads time out after one minute; retryOnConnectionFailure lets OkHttp retry some
            // requests after connection failures.
            builder.readTimeout(1, TimeUnit.MINUTES).retryOnConnectionFailure(true);

            okHttpClient = builder.build();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Used for the polling transport; the request is decorated before the shared client runs it.
     */
    @Override
    public Call newCall(Request request) {
        Request r = decorateRequest(request);
        return okHttpClient.newCall(r);
    }

    /**
     * Used for the WebSocket transport, with the same decoration as newCall.
     */
    @Override
    public WebSocket newWebSocket(Request request, WebSocketListener webSocketListener) {
        Request r = decorateRequest(request);
        return okHttpClient.newWebSocket(r, webSocketListener);
    }

    /**
     * 装饰当前请求，添加客户端身份信息请求头。
     *
     * @return Request
     */
    private Request decorateRequest(Request request) {
        // addHeader appends rather than replaces, so a header already on the incoming request gets
        // a second value; null fields are sent as empty strings.
        Request.Builder builder = request.newBuilder();
        return builder
                .addHeader("ClientId", clientId == null ? "" : clientId)
                .addHeader("Username", username == null ? "" : username)
                .addHeader("Password", password == null ? "" : password)
                .addHeader("Agent", deviceType == null ? "" : deviceType)
                .addHeader("Version", systemVersion == null ? "" : systemVersion)
                .addHeader("PingInterval", pingInterval == null ? "" : pingInterval.toString())
                .build();
    }

}

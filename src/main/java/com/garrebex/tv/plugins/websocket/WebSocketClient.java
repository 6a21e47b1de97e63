/*
 * Wraps a Socket.IO client that connects through WebSocketClientFactory and passes connection,
 * message and command events on to an IWebSocketCallback. It also retries after disconnects and
 * connect errors. buildClient must run before connect, send or ping, because it creates the socket
 * and registers the handlers; until then those calls do nothing or report failure. Retries use one
 * Timer: reconnect schedules connect two seconds ahead. Failed network checks in connect, an
 * established connection, or releaseClient cancel it through stopReconnectTask. mLock serialises
 * connect, reconnect and stopReconnectTask, which run on caller, socket-event and timer threads.
 */
package com.garrebex.tv.plugins.websocket;

import android.content.Context;
import android.content.res.AssetManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.garrebex.core.nlogger.NLogger;
import com.garrebex.core.nlogger.utils.UtDateFormat;
import com.garrebex.tv.utils.NetWorkPingUtil;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.client.SocketIOException;
import io.socket.engineio.client.EngineIOException;

import java.io.InputStream;
import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class WebSocketClient {

    private static final String TAG = WebSocketClient.class.getSimpleName();
    private Context mContext;
    private Socket mSocket;
    private IWebSocketCallback mCallback;
    /**
     * Guards the timer fields and the connect and retry decisions; Java monitors are reentrant, so
     * connect and reconnect can call stopReconnectTask while already holding it.
     */
    private  Object mLock = new Object();

    // 定时重连计时器
    private Timer mReconnectTimer;
    /**
     * Only the most recently scheduled task is referenced; stopReconnectTask cancels the whole
     * timer, which drops every task queued on it.
     */
    private TimerTask mReconnectTask;

    public WebSocketClient(Context context, IWebSocketCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Opens the asset named by cert as the keystore stream and passes it, with the identity
     * values, to WebSocketClientFactory, which serves both the WebSocket and HTTP polling
     * transports. Any exception, including a missing asset or the factory's RuntimeException, is
     * printed and swallowed, so mSocket keeps its previous value (null on first use) and this is
     * still returned for chaining. pingInterval is in seconds.
     */
    public WebSocketClient buildClient(String cert, String clientId, String username, String password, String serverUrl, String agent, String version, int pingInterval) {
        try {
            AssetManager assetManager = mContext.getAssets();
            InputStream inputStream = assetManager.open(cert);
            NLogger.d(TAG, "buildClient", clientId, username, agent, pingInterval, version);
            WebSocketClientFactory webSocketClientFactory = new WebSocketClientFactory(clientId, username, password, agent, pingInterval, version,  inputStream);
            IO.Options options = new IO.Options();
            options.webSocketFactory = webSocketClientFactory;
            options.callFactory = webSocketClientFactory;
            // Transports are tried in this order, with long polling as the fallback; both go
            // through the factory, so both carry the identity headers.
            options.transports = new String[]{"websocket", "polling"};
            mSocket = IO.socket(URI.create(serverUrl), options);
            // Handlers are attached to the new socket here, before any connect call opens it.
            registerSocketListener();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * websocket断开连接，释放连接
     */
    public void releaseClient() {
        // off() removes every handler, so later socket events no longer reach the callback or
        // trigger reconnect; mSocket itself is kept, not set to null.
        if (mSocket != null ) {
            mSocket.disconnect();
            mSocket.off();
            mSocket.close();
        }
        stopReconnectTask();
    }

    /**
     * 连接socket服务器
     */
    public void connect() {

        // Checks run in order: no or unknown network type, not connected, failed ping, already
        // connected. Each failure cancels the retry timer and returns, so retries continue only
        // while the network is up and the socket is down. For example, a retry firing while Wi-Fi
        // is off finds NETWORK_NO and stops the timer, and nothing is scheduled again until
        // reconnect is called.
        synchronized (mLock) {
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            if (networkType == NetworkUtils.NetworkType.NETWORK_NO || networkType == NetworkUtils.NetworkType.NETWORK_UNKNOWN) {
                // 网络未连接，不进行连接，停止重连
                NLogger.d(TAG, "WIFI未连接，WebSocket无法连接,停止重新连接");
                stopReconnectTask();
                return;
            }

            boolean connected = NetworkUtils.isConnected();
            if (!connected) {
                // 网络不通，不进行连接
                NLogger.d(TAG, "连接时，网络不通，停止重新连接");
                stopReconnectTask();
                return;
            }

            boolean ping = NetWorkPingUtil.ping();
            if (!ping) {
                // 网络无法连接上公网，不进行连接
                NLogger.d(TAG, "网络无法ping通，停止重新连接");
                stopReconnectTask();
                return;
            }

            // 如果已经连接成功了，则不需要再去连接，停止轮询机制
            if (mSocket != null && mSocket.connected()) {
                NLogger.d(TAG, "连接时，已连接成功,停止重新连接");
                stopReconnectTask();
                return;
            }

            // On this path the timer is not stopped here; the connect handler stops it on success,
            // or the error handler schedules another try.
            if (mSocket != null) {
                mSocket.connect();
            }
        }
    }

    /**
     * Acts only when the socket exists and is not connected, and then defers to connect with its
     * network checks.
     */
    public void ping(){
        if(mSocket!=null){
            if(!mSocket.connected()){
                connect();
                return;
            }else{
                // Connected: the engine pings by itself at the server's ping interval.
            }
        }

    }

    // 默认命令，message
    public void send(String msg) {
        send("message", msg);
    }

    // 自定义命令
    public void send(String event, String message) {
        // Without a built socket, the failure goes to onSendCallback; the success path never calls
        // onSendCallback.
        if (mSocket == null) {
            if (mCallback != null) {
                mCallback.onSendCallback(false, "socket未创建成功");
            }
            return;
        }


        // The text is parsed as JSON first, so the server receives an object. If parsing fails,
        // the raw string is emitted instead and nothing is logged. For example, {"a":1} goes out
        // as an object and hello goes out as a plain string.
        try {
            JSONObject msg = new JSONObject(message);
            NLogger.d(TAG, "发送消息 ---> event：" + event + " msg：" + message);
            mSocket.emit(event, msg);
        } catch (Exception e) {
            mSocket.emit(event, message);
        }
    }


    /**
     * 监听器
     */
    private void registerSocketListener() {
        // Notifies the callback, then cancels any pending retry, since the socket is now up.
        mSocket.on(Socket.EVENT_CONNECT, args -> {
            NLogger.d(TAG, "成功连接：" + UtDateFormat.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ") + " " + "状态：" + mSocket.connected());
            if (mCallback != null) {
                mCallback.onConnected();
            }
            //连接成功，停止重连休眠
            stopReconnectTask();
        });

        // Closes the socket, then asks reconnect to schedule a retry; a later connect reopens this
        // same socket.
        mSocket.on(Socket.EVENT_DISCONNECT, args -> {
            NLogger.d(TAG, "连接断开：" + UtDateFormat.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ") + " " + "状态：" + mSocket.connected());
            if (mCallback != null) {
                mCallback.onDisconnected();
            }
            mSocket.close();
            //连接断开，使用定时器重连
            reconnect();
        });

        // Builds the error text from the first argument. SocketIOException and plain exceptions
        // give their message, EngineIOException gives "code，transport", and anything else gives an
        // empty string. The specific types are tested before Exception because both extend it. The
        // text is reported, then a retry is scheduled.
        mSocket.on(Socket.EVENT_CONNECT_ERROR, args -> {
            String error = "";
            if (args[0] instanceof SocketIOException) {
                SocketIOException exception = (SocketIOException) args[0];
                exception.printStackTrace();
                error = exception.getMessage();
            } else if (args[0] instanceof EngineIOException) {
                EngineIOException exception = (EngineIOException) args[0];
                exception.printStackTrace();
                error = exception.code + "，" + exception.transport;
            } else if (args[0] instanceof Exception) {
                Exception exception = (Exception) args[0];
                exception.printStackTrace();
                error = exception.getMessage();
            }
            NLogger.d(TAG, "连接错误：" + error);
            if (mCallback != null) {
                mCallback.onConnectError(error);
            }
            reconnect();
        });

        // JSONObject and String payloads become text, other types become an empty string, and
        // events with no arguments are dropped.
        mSocket.on("message", args -> {
            if (args.length == 0) {
                return;
            }
            String message = "";
            Object object = args[0];
            if (object instanceof JSONObject) {
                message = object.toString();
            } else if (object instanceof String) {
                message = object.toString();
            }
            NLogger.d(TAG, "接收到消息：" + message);
            if (mCallback != null) {
                mCallback.onReceive(message);
            }

        });

        // Same conversion as the message handler, routed to onReceiveCommand instead.
        mSocket.on("command", args -> {
            if (args.length == 0) {
                return;
            }
            String message = "";
            Object object = args[0];
            if (object instanceof JSONObject) {
                message = object.toString();
            } else if (object instanceof String) {
                message = object.toString();
            }
            NLogger.d(TAG, "接收到Command数据：" + message);
            if (mCallback != null) {
                mCallback.onReceiveCommand(message);
            }

        });

        // The ping, pong, reconnect and error handlers below only log; none touches the callback
        // or the retry timer.
        mSocket.on("ping", args -> {
            NLogger.d(TAG, "发送PING --->" + UtDateFormat.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
        });

        mSocket.on("pong", args -> {
            NLogger.d(TAG, "接受到PONG --->" + UtDateFormat.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
        });

        mSocket.on("reconnect", args -> NLogger.d(TAG, "重连成功 --->" + mSocket.connected()));

        mSocket.on("error", args -> {
            NLogger.d(TAG, "出现错误 --->" + GsonUtils.toJson(args));
        });

    }

    // 准备重连
    private void reconnect() {
        // Schedules one connect call two seconds ahead, unless the network type is none or
        // unknown, the ping fails, or the socket is already connected. Each call replaces
        // mReconnectTask, so two quick events queue two tasks, and only the last one is
        // referenced.
        synchronized (mLock) {
            boolean ping = NetWorkPingUtil.ping();

            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
            boolean connected = networkType != NetworkUtils.NetworkType.NETWORK_NO && networkType != NetworkUtils.NetworkType.NETWORK_UNKNOWN;

            if (!connected) {
                // 网络未连接，不进行重连
                NLogger.d(TAG, "reconnect","WIFI未连接，MQTT无法连接，不需要启动重连任务");
                return;
            }

            if(!ping){
                NLogger.d(TAG, "reconnect", "网络不通，不需要启动重连任务");
                return;
            }

            // 如果已经连接成功了，则不需要再去重连
            if (mSocket != null&&mSocket.connected()) {
                NLogger.d(TAG, "reconnect","已经连接成功了，不需要再启动重连任务");
                return;
            }

            // stopReconnectTask nulls the field after cancelling, so a cancelled Timer, which
            // would reject schedule, is never reused; a fresh one is made here.
            if (mReconnectTimer == null) {
                mReconnectTimer = new Timer();
            }

            mReconnectTask = new TimerTask() {
                @Override
                public void run() {
                    NLogger.d(TAG, "WebSocket启动重新连接");
                    connect();
                }
            };
            NLogger.d(TAG, "第2秒后进行重新连接");
            if (mReconnectTimer != null) {
                mReconnectTimer.schedule(mReconnectTask, 2 * 1000);
            }
        }
    }

    /**
     * cancel() ends the timer thread and discards queued tasks, purge() clears the cancelled
     * entries, and nulling the field makes reconnect build a new Timer. The task is cancelled
     * separately in case it was held without a timer.
     */
    private void stopReconnectTask() {
        synchronized (mLock) {
            NLogger.d(TAG, "停止定时重连任务");
            if (mReconnectTimer != null) {
                mReconnectTimer.cancel();
                mReconnectTimer.purge();
                mReconnectTimer = null;
            }

            if (mReconnectTask != null) {
                // 取消当前的重连定时任务
                mReconnectTask.cancel();
                mReconnectTask = null;
            }
        }
    }

}

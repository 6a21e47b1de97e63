/*
 * A single instance, created by init, owns the socket client that build replaces and connects.
 * Both socket callbacks go through receive, which either buffers a payload piece, completes a
 * payload for onReceiveBigData, or passes the raw message to onReceive. Registered listeners and
 * the per-uuid buffers are the shared state.
 */
package com.garrebex.tv.logic.ws;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.GsonUtils;
import com.garrebex.core.nlogger.NLogger;
import com.garrebex.tv.plugins.websocket.IWebSocketCallback;
import com.garrebex.tv.plugins.websocket.WebSocketClient;
import com.garrebex.tv.utils.Settings;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The TV's push channel: one WebSocketClient to the server of the settings (push.*), whose
 * messages go to the registered listeners. Pieces of a large payload are joined per uuid from
 * "dStart" to "dEnd" and handed whole to onReceiveBigData.
 */
public class TVPusherManager implements IWebSocketCallback {

    private static final String TAG = TVPusherManager.class.getSimpleName();
    private static final String START = "dStart";
    private static final String END = "dEnd";
    /**
     * The TypeToken keeps the generic argument so Gson fills data as a String.
     */
    private static final Type ENTITY = new TypeToken<TVEntity<String>>() {}.getType();
    /**
     * Null until init runs; getInstance before that returns null.
     */
    private static TVPusherManager sInstance;

    private final Context mContext;
    private final List<ITVPusherListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * A uuid has an entry only from its "dStart" until its "dEnd"; a uuid whose "dEnd" never comes
     * stays here.
     */
    private final Map<String, StringBuilder> mPieces = new ConcurrentHashMap<>();
    private WebSocketClient mClient;

    private TVPusherManager(Context context) {
        mContext = context;
    }

    /**
     * Later calls are ignored, including their context.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new TVPusherManager(context.getApplicationContext());
        }
    }

    public static TVPusherManager getInstance() {
        return sInstance;
    }

    /**
     * (Re)builds the client and connects on a thread of its own (connect pings the server first,
     * which the main thread may not).
     */
    public synchronized void build() {
        // The old client is released first so its connection is not left open beside the new one.
        if (mClient != null) {
            mClient.releaseClient();
        }
        // The push settings are read on each build, so changed values take effect on the next
        // build.
        mClient = new WebSocketClient(mContext, this).buildClient(Settings.get("push.cert"),
                Settings.get("push.clientId"), Settings.get("push.username"), Settings.get("push.password"),
                Settings.get("push.url"), "TV", Build.VERSION.RELEASE, 30);
        new Thread(mClient::connect, TAG).start();
    }

    public void registerListener(ITVPusherListener listener) {
        // Keeps one listener from being called twice for each message.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(ITVPusherListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Before build has run there is no client and the message is dropped.
     */
    public void send(String event, String data) {
        if (mClient != null) {
            mClient.send(event, data);
        }
    }

    @Override
    public void onReceive(String message) {
        receive(message);
    }

    @Override
    public void onReceiveCommand(String message) {
        receive(message);
    }

    private void receive(String message) {
        TVEntity<String> entity = null;
        try {
            // Text that is not a TVEntity leaves entity null and falls through to the raw branch
            // below.
            entity = GsonUtils.fromJson(message, ENTITY);
        } catch (Exception ignore) {
            // not a TVEntity: handed on as it is
        }
        String uuid = entity == null ? null : entity.getUuid();
        StringBuilder pieces = uuid == null ? null : mPieces.get(uuid);
        // A "dStart" opens a new buffer, discarding any unfinished pieces under the same uuid.
        if (uuid != null && START.equals(entity.getData())) {
            mPieces.put(uuid, new StringBuilder());
        } else if (pieces != null && END.equals(entity.getData())) {
            mPieces.remove(uuid);
            NLogger.d(TAG, "big data", uuid, pieces.length());
            for (ITVPusherListener listener : mListeners) {
                listener.onReceiveBigData(pieces.toString());
            }
        } else if (pieces != null) {
            // For example, pieces "ab" and "cd" between dStart and dEnd under uuid u arrive joined
            // as "abcd"; a piece whose data is missing appends the text "null".
            pieces.append(entity.getData());
        } else {
            // Reached for text that is not JSON, messages with no uuid, and uuids with no open
            // buffer.
            for (ITVPusherListener listener : mListeners) {
                listener.onReceive(message);
            }
        }
    }
}

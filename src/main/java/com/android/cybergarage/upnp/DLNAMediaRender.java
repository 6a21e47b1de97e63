/*
 * Runs a UPnP media renderer as a single process-wide instance and forwards incoming control
 * actions to one registered IDLNAMediaListener. Creating the instance installs the action listener
 * and registers a connectivity receiver on the application context. That receiver stops the
 * renderer when the network is lost and starts it again after it returns. Actions arrive through
 * actionListener, which maps each action name to a listener callback or fills response arguments
 * from the listener's reply.
 */
package com.android.cybergarage.upnp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.io.StringReader;
import java.util.HashMap;

import org.cybergarage.upnp.control.ActionListener;
import org.cybergarage.upnp.std.av.renderer.MediaRenderer;
import org.xmlpull.v1.XmlPullParser;

public class DLNAMediaRender {

    private static final String TAG = "DLNAMediaRender";

    /**
     * With the holder idiom the instance, and with it the receiver registration, is created on the
     * first getInstance call, and class initialization makes that happen once.
     */
    private static final class InstanceHolder {
        static final DLNAMediaRender instance = new DLNAMediaRender();
    }

    public static DLNAMediaRender getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * This is the only callback target, and setDLNAListener replaces it; while it is null no
     * callbacks are made.
     */
    private IDLNAMediaListener mDLNAListener;
    private MediaNetworkReceiver mMediaNetworkReceiver;

    private final MediaRenderer mediaRenderer = new MediaRenderer();

    private DLNAMediaRender() {
        mediaRenderer.setActionListener(actionListener, true);

        mMediaNetworkReceiver = new MediaNetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        Utils.getApp().registerReceiver(mMediaNetworkReceiver, intentFilter);
    }

    public void start() {
        // mediaRenderer.start runs on the shared single-thread executor rather than on the
        // caller's thread, so repeated start calls run one after another.
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {

            @Override
            public Object doInBackground() throws Throwable {

                mediaRenderer.start();
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                Log.d(TAG, "Start DLNA Server Success.");
            }
        });
    }

    public void stop() {
        mediaRenderer.stop();
    }


    public void setDLNAListener(IDLNAMediaListener DLNAListener) {
        this.mDLNAListener = DLNAListener;
    }

    /**
     * Returns true for every action name, including names not matched below.
     */
    private final ActionListener actionListener = action -> {
        String actionName = action.getName();

        Log.d(TAG, "actionName => " + actionName);

        if ("SetAVTransportURI".equals(actionName)) {

            String instanceID = action.getArgumentValue("InstanceID");
            String CurrentURI = action.getArgumentValue("CurrentURI");
            String CurrentURIMetaData = action.getArgumentValue("CurrentURIMetaData");
            String CurrentCustom = action.getArgumentValue("CurrentCustom");
            String title = null;
            // Null or empty metadata leaves title null, so the listener gets null rather than an
            // empty string.
            if (CurrentURIMetaData != null && !TextUtils.isEmpty(CurrentURIMetaData))
                title = parserNodeValue(CurrentURIMetaData, "title");

            Log.d(TAG, "actionListener, instanceId =" + instanceID + "SetAVTransportURI = " + CurrentURI + "CurrentURIMetaData = " + CurrentURIMetaData + "CurrentCustom = " + CurrentCustom);

            if (mDLNAListener != null) mDLNAListener.onMediaMetadataChanged(CurrentURI, title, CurrentCustom);
        }
        else if ("GetPositionInfo".equals(actionName)) {

            if (mDLNAListener != null) {
                // The listener answers with a JSON object of string values, e.g.
                // {"TrackDuration":"00:03:20","RelTime":"00:01:05"}. Only those two keys are
                // copied into the response and any others are ignored; an empty reply leaves the
                // arguments unchanged.
                String json = mDLNAListener.onGetPositionInfo();
                if (!TextUtils.isEmpty(json)) {
                    HashMap<String, String> values = GsonUtils.fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
                    if (values.containsKey("TrackDuration")) {
                        action.setArgumentValue("TrackDuration", values.get("TrackDuration"));
                    }

                    if (values.containsKey("RelTime")) {
                        action.setArgumentValue("RelTime", values.get("RelTime"));
                    }
                }

            }

        } else if ("Pause".equals(actionName) || "Play".equals(actionName) || "Stop".equals(actionName)) {

            // The action name itself ("Pause", "Play" or "Stop") is passed as the state.
            if (mDLNAListener != null) mDLNAListener.onPlaybackStateChanged(actionName);

        } else if ("Seek".equals(actionName)) {

            if (mDLNAListener != null) {
                // Target is passed on as the raw request string, without parsing.
                String target = action.getArgumentValue("Target");
                mDLNAListener.onSeekToChanged(target);
            }

        }

        return true;
    };

    /**
     * Pull-parses the whole string and returns the text of the last START_TAG whose name equals
     * node, or null if no tag matches. Any exception is caught and makes the result an empty
     * string.
     */
    private String parserNodeValue(String xml, String node) {
        try {

            XmlPullParser parser = Xml.newPullParser();
            StringReader stringReader = new StringReader(xml);
            parser.setInput(stringReader);

            int eventType = parser.getEventType();

            String value = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (node.equals(nodeName)) {
                            // nextText leaves the parser on the element's END_TAG, so the next()
                            // below continues after it.
                            value = parser.nextText();
                        }
                        break;
                }

                eventType = parser.next();
            }

            return value;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    private static class MediaNetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                onConnectivityChanged();
            }
        }

        private void onConnectivityChanged() {
            final NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
            Log.d(TAG, "网络发生改变 " + type + " SSID : " + NetworkUtils.getSSID());

            // No-network and unknown types both count as unavailable; any other type restarts the
            // renderer.
            if (type == NetworkUtils.NetworkType.NETWORK_NO || type == NetworkUtils.NetworkType.NETWORK_UNKNOWN) {
                Log.d(TAG, "网络不可用,停止服务");
                DLNAMediaRender.getInstance().stop();
            } else {
                Log.d(TAG, "网络可用,开启服务");

                // start runs 200 ms after the broadcast, and each broadcast that reports an
                // available network schedules another start.
                new Handler().postDelayed(() -> {
                    DLNAMediaRender.getInstance().start();
                }, 200);
            }
        }
    }

}

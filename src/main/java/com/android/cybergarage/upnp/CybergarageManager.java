/*
 * A process-wide singleton wraps one UPnP ControlPoint to discover devices and drive a renderer's
 * AVTransport service. init must run before getInstance, and start launches the control point and
 * a search on a new thread. Device add and remove callbacks report the full device list, and event
 * notifications are parsed for the TransportState value. A successful push stores
 * mCurrentInstanceID, which pause, play, seek, getPosition and stop check before posting their
 * action on a background task. Results go to the single listener on whatever thread produced them,
 * and release stops the control point.
 */
package com.android.cybergarage.upnp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.blankj.utilcode.util.ThreadUtils;

import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.device.NotifyListener;
import org.cybergarage.upnp.device.SearchResponseListener;
import org.cybergarage.upnp.event.EventListener;
import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.cybergarage.util.Debug;
import org.cybergarage.xml.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *  DLNA推送管理器
 */
public class CybergarageManager {
    private static final String TAG = CybergarageManager.class.getSimpleName();

    private Context mContext;
    private ControlPoint mControlPoint;

    /**
     * A scratch list that only getDeviceList refills and deviceRemoved edits, both while holding
     * the manager's monitor; callers only ever get copies of it.
     */
    private ArrayList<Device> mDeviceList;

    /**
     * There is a single listener slot; when it is null, each callback site skips the call.
     */
    private CybergarageStatusListener mListener;

    /**
     * Volatile, so a thread calling getInstance without the lock sees the object fully built
     * inside init's synchronized block.
     */
    private volatile static CybergarageManager instance = null;

    private Object mLock = new Object();
    /**
     * Null until a push succeeds; while it is null or empty, the public control methods log and
     * return without posting anything.
     */
    private String mCurrentInstanceID;

    /**
     * debug turns on the library's debug output. All listeners are registered here, before start,
     * so no early notification is missed.
     */
    private CybergarageManager(Context context, boolean debug) {
        this.mDeviceList = new ArrayList<>();
        this.mContext = context;
        this.mControlPoint = new ControlPoint();

        if (debug) {
            Debug.on();
        }

        this.mControlPoint.addNotifyListener(mNotifyListener);
        this.mControlPoint.addSearchResponseListener(mSearchResponseListener);
        this.mControlPoint.addDeviceChangeListener(mDeviceChangeListener);
        this.mControlPoint.addEventListener(mEventListener);
    }

    /**
     * Throws Error rather than an Exception when init has not run, so a catch (Exception) around
     * it will not stop it.
     */
    public static CybergarageManager getInstance() {
        if (instance == null) {
            throw new Error("CybergarageManager not init");
        }
        return instance;
    }

    /**
     * Only the first init creates the instance; later calls ignore both the context and the debug
     * flag.
     */
    public static void init(Context context, boolean debug) {
        synchronized (CybergarageManager.class) {
            if (instance == null) {
                instance = new CybergarageManager(context, debug);
            }
        }
    }

    /**
     * Same as init(context, false), including doing nothing once an instance exists.
     */
    public static void init(Context context) {
        synchronized (CybergarageManager.class) {
            if (instance == null) {
                instance = new CybergarageManager(context, false);
            }
        }
    }

    /**
     * Runs on a plain new thread and returns at once. Search starts only after the control point
     * has started, and devices are reported later through deviceAdded.
     */
    public void start() {
        new Thread(() -> {
            mControlPoint.start();
            mControlPoint.search();
        }).start();
    }

    /**
     * Returns a copy of every device the control point holds, of any type; the shared list is
     * cleared and refilled under the lock, so a list passed to a listener earlier stays as it was.
     */
    public synchronized ArrayList<Device> getDeviceList() {
        mDeviceList.clear();
        // Unchecked cast of the control point's device collection, so iteration assumes every
        // element is a Device.
        Iterable<Device> devices = (Iterable<Device>) mControlPoint.getDeviceList();
        for (Device value : devices) {
            mDeviceList.add(value);
        }
        return new ArrayList<>(mDeviceList);
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setListener(CybergarageStatusListener listener) {
        this.mListener = listener;
    }


    private NotifyListener mNotifyListener = new NotifyListener() {
        @Override
        public void deviceNotifyReceived(SSDPPacket ssdpPacket) {
        }
    };

    private SearchResponseListener mSearchResponseListener = new SearchResponseListener() {
        @Override
        public void deviceSearchResponseReceived(SSDPPacket ssdpPacket) {
            Log.d(TAG, "deviceSearchResponseReceived: " + ssdpPacket.getRemoteAddress());
        }
    };

    /**
     * The type check is an exact string match, so a renderer that advertises another version, e.g.
     * MediaRenderer:2, triggers no callback, though getDeviceList still includes it.
     */
    private DeviceChangeListener mDeviceChangeListener = new DeviceChangeListener() {
        @Override
        public void deviceAdded(Device dev) {
            Log.d(TAG, "device change Add : " + dev.getFriendlyName() + " " + dev.getDeviceType());
            if ("urn:schemas-upnp-org:device:MediaRenderer:1".equals(dev.getDeviceType())) {
                Log.d(TAG, dev.getFriendlyName() + " 已加入设备列表");
                if (mListener != null) mListener.onDeviceListChanged(getDeviceList());
            }
        }

        @Override
        public void deviceRemoved(Device dev) {
            Log.d(TAG, "device change Remove : " + dev.getFriendlyName() + " " + dev.getDeviceType());
            if ("urn:schemas-upnp-org:device:MediaRenderer:1".equals(dev.getDeviceType())) {
                // Takes the same monitor that getDeviceList locks; the following getDeviceList
                // call rebuilds the list from the control point either way.
                synchronized (CybergarageManager.this) { mDeviceList.remove(dev); }
                Log.d(TAG, dev.getFriendlyName() + " 被移除出设备列表");
                if (mListener != null) mListener.onDeviceListChanged(getDeviceList());
            }
        }
    };

    private static final String NODE_TRANSPORT_STATE = "TransportState";

    // event
    private EventListener mEventListener = new EventListener() {
        @Override
        public void eventNotifyReceived(String uuid, long seq, String name, String xml) {
            Log.d(TAG, "eventNotifyReceived: uuid = " + uuid + " xml Value = " + xml);
            try {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(new StringReader(xml));
                int eventType = xmlPullParser.getEventType();
                String value = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // getName is null for events that are not tags, which is why the comparison
                    // calls equals on the constant.
                    String nodeName = xmlPullParser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (NODE_TRANSPORT_STATE.equals(nodeName)) {
                                int attributeCount = xmlPullParser.getAttributeCount();
                                for (int i = 0; i < attributeCount; i++) {
                                    if ("val".equals(xmlPullParser.getAttributeName(i))) {
                                        value = xmlPullParser.getAttributeValue(i);
                                        // Leaves only the attribute loop; the switch's own break
                                        // follows, and parsing continues to the end of the
                                        // document.
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                    eventType = xmlPullParser.next();
                }

                // Called once per event notification, even when no TransportState was found.
                if (mListener != null) mListener.onDeviceState(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Each push sends InstanceID 0, the renderer's only instance. On success that ID becomes the
     * current one that pause, play, seek, getPosition and stop require. Listener callbacks run on
     * the worker thread.
     */
    public void push(Device device, final String url, final String customData) {
        // doInBackground runs on a CPU pool thread, so the push callback also runs there;
        // onSuccess is left empty.
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                String instanceID = setAVTransportURI(device, url, customData);
                if (TextUtils.isEmpty(instanceID)) {
                    Log.d(TAG, "设置播放地址失败");
                    if (mListener != null) mListener.onDevicePush(false);
                } else {

                    // Overwrites any earlier ID; setAVTransportURI only ever returns "0", so the
                    // stored value is always "0".
                    mCurrentInstanceID = instanceID;

                    if (mListener != null) mListener.onDevicePush(true);
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * The guard reads the ID on the caller's thread, and the worker reads it again when it posts
     * the action.
     */
    public void pause(Device device) {
        if (TextUtils.isEmpty(mCurrentInstanceID)) {
            Log.d(TAG, "当前没有正在播放的任务");
            return;
        }

        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                boolean pauseDevice = pauseDevice(device, mCurrentInstanceID);
                Log.d(TAG, pauseDevice ? "暂停播放成功：" : "暂停播放失败");
                if (mListener != null) mListener.onDevicePause(pauseDevice);
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    public void play(Device device) {
        if (TextUtils.isEmpty(mCurrentInstanceID)) {
            Log.d(TAG, "当前没有正在播放的任务");
            return;
        }

        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                boolean playDevice = playDevice(device, mCurrentInstanceID);
                Log.d(TAG, playDevice ? "播放成功：" : "播放失败");
                if (mListener != null) mListener.onDevicePlay(playDevice);
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Success or failure is reported through onDeviceSeek from inside seekDevice; this task only
     * logs, and an exception there produces no callback.
     */
    public void seek(Device device, String target) {
        if (TextUtils.isEmpty(mCurrentInstanceID)) {
            Log.d(TAG, "当前没有正在播放的任务");
            return;
        }

        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                boolean seekDevice = seekDevice(device, mCurrentInstanceID, target);
                Log.d(TAG, seekDevice ? "seek成功：" : "seek失败");
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * The current ID only gates the call; getPositionInfo always sends InstanceID 0, and results
     * arrive through onDeviceProgress.
     */
    public void getPosition(Device device) {
        if (TextUtils.isEmpty(mCurrentInstanceID)) {
            Log.d(TAG, "当前没有正在播放的任务");
            return;
        }

        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                boolean positionInfo = getPositionInfo(device);
                Log.d(TAG, positionInfo ? "获取进度成功：" : "获取进度失败");
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * A successful stop leaves mCurrentInstanceID set, so the guards in pause, play, seek and
     * getPosition still pass afterwards.
     */
    public void stop(Device device) {
        if (TextUtils.isEmpty(mCurrentInstanceID)) {
            Log.d(TAG, "当前没有播放任务");
            return;
        }
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                boolean stopDevice = stopDevice(device, mCurrentInstanceID);
                Log.d(TAG, stopDevice ? "停止播放成功：" : "停止播放失败");
                if (mListener != null) mListener.onDeviceStop(stopDevice);
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Once subscribed, the renderer's state changes arrive through mEventListener. The result is
     * only logged, and any exception is printed and swallowed.
     */
    public void subscribeDevice(Device device) {
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                try {
                    Service avService = device.getService("urn:schemas-upnp-org:service:AVTransport:1");
                    // Checking first keeps a device that is already subscribed from being
                    // subscribed a second time.
                    if (mControlPoint.isSubscribed(avService)) {
                        // 订阅成功的设备
                        Log.d(TAG, device.getFriendlyName() + " 已经订阅过了");
                        return null;
                    }
                    boolean subscribe = mControlPoint.subscribe(avService);
                    Log.d(TAG, device.getFriendlyName() + (subscribe ? " 订阅成功" : " 订阅失败"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Unsubscribes without checking first; there is no callback, and any exception is printed and
     * swallowed.
     */
    public void unsubscribeDevice(Device device) {
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                try {
                    Service avService = device.getService("urn:schemas-upnp-org:service:AVTransport:1");
                    mControlPoint.unsubscribe(avService);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Returns true whenever the device accepts the action, even if the reply holds no position
     * fields; the times themselves are passed on by parseResponseBodyNode.
     */
    private boolean getPositionInfo(Device device) {
        try {
            Service avService = device.getService("urn:schemas-upnp-org:service:AVTransport:1");
            Action action = avService.getAction("GetPositionInfo");
            action.setArgumentValue("InstanceID", 0);
            action.setArgumentValue("MediaDuration", "");
            if (action.postControlAction()) {
                action.getControlResponse().print();
                if (action.getControlResponse() != null) {
                    Node body = action.getControlResponse().getBodyNode();
                    parseResponseBodyNode(body);
                }
                return true;
            }
            Log.e(TAG, "playDevice Error = " + action.getStatus().getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Serialises the reply body to text and parses it again, keeping the last TrackDuration and
     * RelTime values found. For example, 00:03:20 and 00:01:05 give onDeviceProgress("00:01:05",
     * "00:03:20"), and a missing tag leaves its argument null. A parse error means no callback at
     * all.
     */
    private void parseResponseBodyNode(Node body) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser pull = factory.newPullParser();
            pull.setInput(new StringReader(body.toString()));

            String totalTime = null;
            String currentTime = null;

            while (pull.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (pull.getEventType() == XmlPullParser.START_TAG) {
                    String tag = pull.getName();
                    if (tag.equals("TrackDuration")) {
                        // nextText leaves the parser on the matching end tag, and the pull.next
                        // below then moves past it.
                        totalTime = pull.nextText();
                    } else if ("RelTime".equals(tag)) {
                        currentTime = pull.nextText();
                    }
                }
                pull.next();
            }

            if (mListener != null) mListener.onDeviceProgress(currentTime, totalTime);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The target is sent unchanged as a REL_TIME position, e.g. "00:01:30". A refusal reports
     * false to the listener, but an exception returns false without any callback.
     */
    private boolean seekDevice(Device device, String instanceID, String target) {
        try {
            Service avService = device.getService("urn:schemas-upnp-org:service:AVTransport:1");
            Action action = avService.getAction("Seek");
            action.setArgumentValue("InstanceID", instanceID);
            action.setArgumentValue("Target", target);
            action.setArgumentValue("Unit", "REL_TIME");
            if (action.postControlAction()) {
                if (mListener != null) mListener.onDeviceSeek(true);
                return true;
            }
            Log.e(TAG, "playDevice Error = " + action.getStatus().getDescription());
            if (mListener != null) mListener.onDeviceSeek(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean playDevice(Device device, String instanceID) {
        try {
            Service avService = device.getService("urn:schemas-upnp-org:service:AVTransport:1");
            Action action = avService.getAction("Play");
            action.setArgumentValue("InstanceID", instanceID);
            // Speed is sent as the integer 1, meaning normal playback rate.
            action.setArgumentValue("Speed", 1);
            if (action.postControlAction()) {
                return true;
            }
            Log.e(TAG, "playDevice Error = " + action.getStatus().getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean pauseDevice(Device device, String instanceID) {
        try {
            Action action = device.getService("urn:schemas-upnp-org:service:AVTransport:1").getAction("Pause");
            action.setArgumentValue("InstanceID", instanceID);
            if (action.postControlAction()) {
                // On success it writes back the same ID it was given, so the stored value does not
                // change.
                mCurrentInstanceID = instanceID;
                return true;
            }
            Log.e("upnpErr", action.getStatus().getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean stopDevice(Device device, String instanceID) {
        try {
            Action action = device.getService("urn:schemas-upnp-org:service:AVTransport:1").getAction("Stop");
            action.setArgumentValue("InstanceID", instanceID);
            if (action.postControlAction()) {
                return true;
            }
            Log.d(TAG, "停止失败：" + action.getStatus().getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns the InstanceID sent ("0") only when SetAVTransportURI succeeds. It returns null if
     * the device has no AVTransport service, if the device refuses, or on any exception.
     */
    private String setAVTransportURI(Device device, String uri, String customData) {
        try {
            // Fixed at "0" for every push; no other instance is ever requested.
            String instanceID = "0";
            Service service = device.getService("urn:schemas-upnp-org:service:AVTransport:1");
            if (service == null) {
                Log.d(TAG, "未获取到DLNA服务");
                return null;
            }

            URL url = new URL(device.getLocation());
            // Built only for the log line below and not used by the action. A malformed device
            // location makes new URL throw, which is caught and gives null.
            String scpdURLStr = url.getProtocol() + "://" + url.getHost() + ":" + url.getPort() + "/" + service.getSCPDURL();
            Log.d(TAG, "SDD文档地址: " + scpdURLStr);

            Action action = service.getAction("SetAVTransportURI");
            action.setArgumentValue("InstanceID", instanceID);
            action.setArgumentValue("CurrentURI", uri);
            action.setArgumentValue("CurrentCustom", customData);
            if (action.postControlAction()) {
                return instanceID;
            } else {
                Log.e("upnpErr", action.getStatus().getDescription());
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * The singleton stays set, so getInstance keeps returning this stopped manager.
     */
    public void release() {
        if (mControlPoint != null) mControlPoint.stop();
    }
}

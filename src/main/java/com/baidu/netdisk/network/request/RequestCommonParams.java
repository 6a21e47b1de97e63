package com.baidu.netdisk.network.request;

import android.content.Context;
import android.provider.Settings;

import com.baidu.netdisk.kernel.encode.MD5Util;
import com.baidu.netdisk.network.util.NetworkInitConfig;

/**
 * The parameters every request and streaming URL carries.
 */
public class RequestCommonParams {

    public static String getClientType() {
        return "27";
    }

    public static String getChannel() {
        return "android_tv";
    }

    /** The device id: the MD5 of the Android id of the context NetworkInitConfig.init was given. */
    public static String getDevuid() {
        Context context = NetworkInitConfig.getContext();
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5Util.createMD5WithHex(androidId == null ? "" : androidId, false);
    }
}

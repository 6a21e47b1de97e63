package com.garrebex.tv.utils;

import java.net.InetAddress;
import java.net.URI;

/**
 * Whether the push server's host (setting push.url) answers within three seconds.
 */
public class NetWorkPingUtil {

    public static boolean ping() {
        try {
            return InetAddress.getByName(URI.create(Settings.get("push.url")).getHost()).isReachable(3000);
        } catch (Exception e) {
            return false;
        }
    }
}

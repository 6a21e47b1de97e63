/*
 * Encodes digests as hex. hmacSha1 keys an HMAC-SHA1 with the UTF-8 key bytes and returns the
 * 20-byte result as 40 hex characters. toHex is package-private and is also used by MD5Util. A
 * missing algorithm or an invalid key is rethrown as IllegalStateException.
 */
package com.baidu.netdisk.kernel.encode;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SHA1Util {

    /**
     * HMAC-SHA1 of data keyed by key (both UTF-8), as lower-case hex.
     */
    public static String hmacSha1(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return toHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x pads each byte to two digits and formats a negative byte as its unsigned value,
            // so 0x0a gives "0a" and (byte) -1 gives "ff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

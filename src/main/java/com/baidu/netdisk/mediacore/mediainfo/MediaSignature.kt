/*
 * Joins getClientType, getChannel, getDevuid and the timestamp with no separators and passes that
 * string and MAGIC_STRING to SHA1Util.hmacSha1, returning its result.
 */
package com.baidu.netdisk.mediacore.mediainfo

import com.baidu.netdisk.kernel.encode.SHA1Util
import com.baidu.netdisk.network.request.RequestCommonParams

object MediaSignature {
    private const val MAGIC_STRING = "YOUR_HMAC_SECRET_KEY"

    fun buildSignature(timestamp: Long): String {
        return SHA1Util.hmacSha1(RequestCommonParams.getClientType() + RequestCommonParams.getChannel() + RequestCommonParams.getDevuid() + timestamp, MAGIC_STRING)
    }
}

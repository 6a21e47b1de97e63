/*
 * Describes a media file reached through a share and builds a signed HTTPS streaming URL and an
 * MD5 unique label from its ids. The URL's timestamp parameter and its signature are built from
 * the same captured time, so they stay matched. Parcel writing and the nested creator handle the
 * seven strings in one fixed order, and the two sides must stay aligned.
 */
package com.baidu.netdisk.mediacore

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.kernel.encode.MD5Util
import com.baidu.netdisk.mediacore.mediainfo.MediaSignature
import com.baidu.netdisk.network.request.RequestCommonParams

/**
 * 分享媒体资源信息
 *
 * @param uk 用户id
 * @param shareid 分享id
 * @param fid 媒体资源fid
 * @param path 媒体资源路径
 * @param deviceID 设备id
 */
data class ShareMediaInfo(
    val uk: String,
    val shareid: String,
    val fid: String,
    private val path: String,
    val deviceID: String,
    val xpanDeviceType: String,
    val xpanDeviceID: String
) : Parcelable, IMediaInfo {

    override fun getFilePath(): String {
        return path
    }

    override fun toSourceFrom(): String {
        return "share"
    }

    /**
     * 获取分享资源的流式链接
     */
    override fun toStreamingUrl(token: String, type: String): String {
        // Captured once so that the timestamp query value and the signature are computed from the
        // same millisecond value.
        val timestamp = System.currentTimeMillis()

        val streamingUri = Uri.Builder()
            .scheme("https")
            .encodedAuthority("pan.baidu.com")
            .appendPath("rest")
            .appendPath("2.0")
            .appendPath("xpan")
            .appendPath("share")
            .appendQueryParameter("method", "streaming")
            .appendQueryParameter("access_token", token)
            .appendQueryParameter("clienttype", RequestCommonParams.getClientType())
            .appendQueryParameter("channel", RequestCommonParams.getChannel())
            .appendQueryParameter("devuid", RequestCommonParams.getDevuid())
            .appendQueryParameter("uk", uk)
            .appendQueryParameter("shareid", shareid)
            .appendQueryParameter("fid", fid)
            .appendQueryParameter("type", type)
            .appendQueryParameter("timestamp", timestamp.toString())
            .appendQueryParameter(
                "sign",
                MediaSignature.buildSignature(timestamp)
            )

        // Optional device fields are added only when non-empty, so an empty string leaves the
        // parameter out instead of sending it blank.
        if (deviceID.isNotEmpty()) {
            streamingUri.appendQueryParameter("device_id", deviceID)
        }

        if (xpanDeviceType.isNotEmpty()) {
            streamingUri.appendQueryParameter("xpan_device_type", xpanDeviceType)
        }

        if (xpanDeviceID.isNotEmpty()) {
            streamingUri.appendQueryParameter("xpan_device_id", xpanDeviceID)
        }

        return streamingUri.toString()
    }

    override fun toUniqueLabel(): String {
        // Hashes uk, shareid and fid joined with no separator, so path and the device fields do
        // not affect the label.
        return MD5Util.createMD5WithHex("$uk$shareid$fid", true).toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel: uk, shareid, fid, path,
     * deviceID, then the two xpan fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uk)
        parcel.writeString(shareid)
        parcel.writeString(fid)
        parcel.writeString(path)
        parcel.writeString(deviceID)
        parcel.writeString(xpanDeviceType)
        parcel.writeString(xpanDeviceID)
    }

    class ShareMediaInfoCreator : Parcelable.Creator<ShareMediaInfo> {
        override fun createFromParcel(parcel: Parcel): ShareMediaInfo {
            // Each readString is asserted non-null, so a parcel with a null or missing field
            // throws instead of building a partial object.
            return ShareMediaInfo(
                uk = parcel.readString()!!,
                shareid = parcel.readString()!!,
                fid = parcel.readString()!!,
                path = parcel.readString()!!,
                deviceID = parcel.readString()!!,
                xpanDeviceType = parcel.readString()!!,
                xpanDeviceID = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ShareMediaInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which Android's Parcelable mechanism
         * looks up by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ShareMediaInfo> = ShareMediaInfoCreator()
    }
}

/*
 * Represents a media message inside a group chat and turns it into a streaming URL, a hashed
 * identity label and a parcel. toStreamingUrl builds the message-streaming address from the chat
 * fields, the given token and stream type, and client values read from RequestCommonParams, adding
 * each device parameter only when it is non-empty. writeToParcel and createFromParcel both walk
 * the nine string fields in constructor order, so the two must always change together.
 */
package com.baidu.netdisk.mediacore

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.baidu.netdisk.kernel.encode.MD5Util
import com.baidu.netdisk.network.request.RequestCommonParams

/**
 * In-group media source.
 *
 *
 * Pass `uk`, `to`, `msgid`, `fsid` and `groupType` as arguments to build a URL for in-group media streaming.
 * - uk: sender
 * - to: conversation ID
 * - msgid: message ID
 * - fsid: message fsid
 * - groupType: chat type
 * - deviceID: the optional device ID
 * - xpanDeviceType: the optional device type
 * - xpanDeviceID: the optional device ID
 */
data class GroupMediaInfo(
    val uk: String,
    val to: String,
    val msgid: String,
    val fsid: String,
    val groupType: String,
    private val path: String,
    val deviceID: String,
    val xpanDeviceType: String,
    val xpanDeviceID: String,
) : IMediaInfo, Parcelable {

    companion object CREATOR : Parcelable.Creator<GroupMediaInfo> {
        override fun createFromParcel(parcel: Parcel): GroupMediaInfo? {
            // Reads the nine strings back in the exact order writeToParcel wrote them; a null
            // string fails on !!, and reordering only one side would silently shift values into
            // the wrong fields.
            return GroupMediaInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GroupMediaInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The private path is exposed only here; it enters neither the streaming URL nor the unique
     * label.
     */
    override fun getFilePath(): String = path

    override fun toStreamingUrl(token: String, type: String): String {
        val builder = Uri.Builder()
            .scheme("https")
            .encodedAuthority("pan.baidu.com")
            .appendPath("rest")
            .appendPath("2.0")
            .appendPath("xpan")
            .appendPath("mbox")
            .appendPath("msg")
            .appendPath("streaming")
            .appendQueryParameter("access_token", token)
            .appendQueryParameter("clienttype", RequestCommonParams.getClientType())
            .appendQueryParameter("channel", RequestCommonParams.getChannel())
            .appendQueryParameter("devuid", RequestCommonParams.getDevuid())
            .appendQueryParameter("from_uk", uk)
            .appendQueryParameter("to", to)
            .appendQueryParameter("msg_id", msgid)
            .appendQueryParameter("fs_id", fsid)
            .appendQueryParameter("type", groupType)
            .appendQueryParameter("stream_type", type)

        // An empty string means the value is absent, so the parameter is left out instead of being
        // sent blank; the two checks below follow the same rule.
        if (deviceID.isNotEmpty()) {
            builder.appendQueryParameter("device_id", deviceID)
        }

        if (xpanDeviceType.isNotEmpty()) {
            builder.appendQueryParameter("xpan_device_type", xpanDeviceType)
        }

        if (xpanDeviceID.isNotEmpty()) {
            builder.appendQueryParameter("xpan_device_id", xpanDeviceID)
        }

        return builder.toString()
    }

    /**
     * Hashes uk, to, msgid, fsid and groupType joined by colons, e.g. "u:t:m:f:g", so path and
     * device fields are ignored and items differing only there share a label.
     */
    override fun toUniqueLabel(): String =
        MD5Util.createMD5WithHex("${uk}:${to}:${msgid}:${fsid}:${groupType}", true).toString()

    override fun toSourceFrom(): String = "group"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uk)
        parcel.writeString(to)
        parcel.writeString(msgid)
        parcel.writeString(fsid)
        parcel.writeString(groupType)
        parcel.writeString(path)
        parcel.writeString(deviceID)
        parcel.writeString(xpanDeviceType)
        parcel.writeString(xpanDeviceID)
    }
}

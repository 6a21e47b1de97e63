/*
 * Represents a file in the user's own storage, addressed by path, and turns it into a streaming
 * URL, an identity label and a parcel. The URL targets the plain streaming endpoint with the
 * token, path and quality type, adding each device parameter only when it is non-empty. fsid and
 * localPreview are carried along but used by neither the URL nor the label. The parcel holds path,
 * fsid, the three device strings and localPreview, in that order.
 */
package com.baidu.netdisk.mediacore

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.baidu.netdisk.kernel.encode.MD5Util

/**
 * User-owned media source.
 *
 *
 * Pass the path of the owner's media file as argument to build a Url
 * for streaming the owner's media content.
 * - path: file path
 * - fsid: file fsid
 * - deviceID: the optional device ID
 * - xpanDeviceType: the optional device type
 * - xpanDeviceID: the optional device ID
 */
data class OwnerMediaInfo(
    val path: String,
    val fsid: Long,
    val deviceID: String,
    val xpanDeviceType: String,
    val xpanDeviceID: String,
    val localPreview: Boolean = false,
) : IMediaInfo, Parcelable {

    companion object CREATOR : Parcelable.Creator<OwnerMediaInfo> {
        override fun createFromParcel(parcel: Parcel): OwnerMediaInfo? {
            // Mirrors writeToParcel's order; localPreview arrives as an int where any non-zero
            // value reads as true.
            return OwnerMediaInfo(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<OwnerMediaInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun getFilePath(): String = path

    /**
     * The type argument becomes the "type" query parameter, while deviceID, xpanDeviceType and
     * xpanDeviceID are appended only when non-empty.
     */
    override fun toStreamingUrl(token: String, type: String): String {
        val builder = Uri.Builder()
            .scheme("https")
            .encodedAuthority("pan.baidu.com")
            .appendPath("api")
            .appendPath("streaming")
            .appendQueryParameter("access_token", token)
            .appendQueryParameter("path", path)
            .appendQueryParameter("type", type)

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
     * Only the path feeds the hash, so two entries with the same path but different fsid share one
     * label.
     */
    override fun toUniqueLabel(): String = MD5Util.createMD5WithHex(path, true).toString()

    override fun toSourceFrom(): String = "owner"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeLong(fsid)
        parcel.writeString(deviceID)
        parcel.writeString(xpanDeviceType)
        parcel.writeString(xpanDeviceID)
        parcel.writeInt(if (localPreview) 1 else 0)
    }
}

/*
 * Holds the optional media_rate integer from the server's data object and parcels it as a presence
 * flag followed by the value, so a null survives the round trip.
 */
package com.baidu.netdisk.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RawCloudConfig(
    @SerializedName("media_rate")
    val mediaRate: Int?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, a mediaRate of 0 writes 1 then 0, while null writes only 0.
        mediaRate?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    class RawCloudConfigCreator : Parcelable.Creator<RawCloudConfig> {
        override fun createFromParcel(parcel: Parcel): RawCloudConfig {
            val hasValue = parcel.readInt()
            // A flag of 0 reads nothing further and yields null, keeping the parcel position in
            // step with writeToParcel.
            val value = if (hasValue != 0) parcel.readInt() else null
            return RawCloudConfig(value)
        }

        override fun newArray(size: Int): Array<RawCloudConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RawCloudConfig> = RawCloudConfigCreator()
    }
}

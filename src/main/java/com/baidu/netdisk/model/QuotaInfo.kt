/*
 * Carries quota and used amounts mapped by Gson from matching keys, each defaulting to -1 when not
 * supplied, and parcels both as longs.
 */
package com.baidu.netdisk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class QuotaInfo(
    @SerializedName("quota") var quota: Long = -1,
    @SerializedName("used") var used: Long = -1
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(quota)
        parcel.writeLong(used)
    }

    companion object {
        @JvmField
        val CREATOR = QuotaInfoCreator()
    }

    class QuotaInfoCreator : Parcelable.Creator<QuotaInfo> {
        override fun createFromParcel(parcel: Parcel): QuotaInfo {
            // Arguments are evaluated left to right, so the first long read becomes quota,
            // mirroring the write order.
            return QuotaInfo(parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<QuotaInfo?> = arrayOfNulls(size)
    }

}

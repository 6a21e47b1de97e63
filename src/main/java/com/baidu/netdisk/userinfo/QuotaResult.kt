/*
 * Maps a quota reply's total and used values from their Gson field names and parcels them as two
 * longs.
 */
package com.baidu.netdisk.userinfo

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

class QuotaResult(@SerializedName("total") val total: Long, @SerializedName("used") val used: Long) :
    BaseResponse() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(total)
        parcel.writeLong(used)
    }

    class QuotaResultCreator : Parcelable.Creator<QuotaResult> {
        override fun createFromParcel(parcel: Parcel): QuotaResult {
            // Kotlin evaluates arguments left to right, so the first readLong fills total and the
            // second fills used, which matches the write order.
            return QuotaResult(parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<QuotaResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuotaResult> = QuotaResultCreator()
    }
}

/*
 * Holds a user-info reply mapped from JSON by Gson names and parcels it. Strings go through
 * writeString directly. The nullable Int and Long each get a presence flag first, because Parcel
 * has no null form for primitives.
 */
package com.baidu.netdisk.userinfo

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

class UserInfoResponse(
    @SerializedName("baidu_name") val baiduName: String?,
    @SerializedName("netdisk_name") val netdiskName: String?,
    @SerializedName("avatar_url") val avatarUrl: String?,
    @SerializedName("vip_type") val vipType: Int?,
    @SerializedName("uk") val uk: Long?
) : BaseResponse() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baiduName)
        parcel.writeString(netdiskName)
        parcel.writeString(avatarUrl)
        // Example: when vipType is null and uk is 5, the parcel holds int 0, then int 1, then long
        // 5. A reader must take each flag before deciding whether a value follows.
        if (vipType != null) {
            parcel.writeInt(1)
            parcel.writeInt(vipType)
        } else {
            parcel.writeInt(0)
        }
        if (uk != null) {
            parcel.writeInt(1)
            parcel.writeLong(uk)
        } else {
            parcel.writeInt(0)
        }
    }

    class UserInfoResponseCreator : Parcelable.Creator<UserInfoResponse> {
        override fun createFromParcel(parcel: Parcel): UserInfoResponse {
            return UserInfoResponse(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<UserInfoResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfoResponse> = UserInfoResponseCreator()
    }
}

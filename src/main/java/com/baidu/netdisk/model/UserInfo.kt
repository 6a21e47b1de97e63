/*
 * Holds a user's names, avatar URL, VIP type and uk value, all nullable, and parcels them; strings
 * are written directly, while the Int and Long each get a leading presence flag so null can
 * round-trip.
 */
package com.baidu.netdisk.model

import android.os.Parcel
import android.os.Parcelable

data class UserInfo (
        val baiduName: String?,
        val netdiskName: String?,
        val avatarUrl: String?,
        val vipType: Int?,
        val uk: Long?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flag: Int) {
        with(dest) {
            writeString(baiduName)
            writeString(netdiskName)
            writeString(avatarUrl)
            // each nullable value is preceded by a presence flag
            vipType?.let {
                writeInt(1)
                writeInt(vipType)
            } ?: run {
                writeInt(0)
            }

            uk?.let {
                writeInt(1)
                writeLong(uk)
            } ?: run {
                writeInt(0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = UserInfoCreator()
    }

    class UserInfoCreator : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(source: Parcel): UserInfo {
            return UserInfo(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) source.readInt() else null,
                    if (source.readInt() != 0) source.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }

    }
}

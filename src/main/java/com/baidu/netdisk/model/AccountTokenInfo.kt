/*
 * Pairs a space token with a refresh token, with Gson mapping the snake_case JSON keys onto the
 * fields, and parcels both strings so the pair can pass between Android components.
 */
package com.baidu.netdisk.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AccountTokenInfo (
        @SerializedName("space_token") val spaceToken: String,
        @SerializedName("refresh_token") val refreshToken: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(spaceToken)
        dest.writeString(refreshToken)
    }

    companion object {
        @JvmField
        val CREATOR = AccountTokenInfoCreator()
    }

    class AccountTokenInfoCreator : Parcelable.Creator<AccountTokenInfo> {
        override fun createFromParcel(source: Parcel): AccountTokenInfo {
            // Kotlin evaluates arguments left to right, so the first string read becomes
            // spaceToken, matching writeToParcel; !! throws on a null string.
            return AccountTokenInfo(source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<AccountTokenInfo?> {
            return arrayOfNulls(size)
        }

    }
}

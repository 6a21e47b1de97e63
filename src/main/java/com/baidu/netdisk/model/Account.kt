/*
 * Holds an app's account identity as five strings and parcels them in one fixed order, so it can
 * pass between Android components.
 */
package com.baidu.netdisk.model

import android.os.Parcel
import android.os.Parcelable

data class Account (
        val appId : String,
        val thirdID : String,
        val from : String = "",
        val exclusivePathPrefix : String = "",
        val currentDeviceId : String = ""
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel, or values silently land in
     * the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appId)
        dest.writeString(thirdID)
        dest.writeString(from)
        dest.writeString(exclusivePathPrefix)
        dest.writeString(currentDeviceId)
    }

    companion object {
        @JvmField
        val CREATOR = AccountCreator()
    }

    class AccountCreator : Parcelable.Creator<Account> {
        override fun createFromParcel(source: Parcel): Account {
            // Each read consumes the next string in write order; !! throws if a null string is
            // read.
            return Account(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Account?> {
            return arrayOfNulls(size)
        }

    }
}

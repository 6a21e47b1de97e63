/*
 * Carries an error code and message across Android Parcels; writing and reading must keep the same
 * int-then-string order.
 */
package com.baidu.netdisk.external.operation

import android.os.Parcel
import android.os.Parcelable

data class ErrorInfo(val errorCode: Int, val errorMsg: String) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errorCode)
        parcel.writeString(errorMsg)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ErrorInfo> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ErrorInfo> {
        /**
         * Reads in write order; a null message throws NullPointerException.
         */
        override fun createFromParcel(source: Parcel) =
            ErrorInfo(
                source.readInt(),
                source.readString()!!
            )

        override fun newArray(size: Int): Array<ErrorInfo?> {
            return arrayOfNulls(size)
        }
    }
}

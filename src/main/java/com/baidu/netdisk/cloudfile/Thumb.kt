package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Three URLs filled from the JSON keys url1, url2 and url3.
 */
data class Thumb(
        @SerializedName("url1") val url1: String = "",
        @SerializedName("url2") val url2: String = "",
        @SerializedName("url3") val url3: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The strings are written in the order url1, url2, url3, and ThumbParcelCreator reads them in
     * that order. Inside a SearchFileInfo parcel they come right after the marker value 1.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url1)
        parcel.writeString(url2)
        parcel.writeString(url3)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Thumb> = ThumbParcelCreator()
    }

    class ThumbParcelCreator : Parcelable.Creator<Thumb> {
        override fun createFromParcel(parcel: Parcel): Thumb {
            return Thumb(
                    url1 = parcel.readString(),
                    url2 = parcel.readString(),
                    url3 = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Thumb?> {
            return arrayOfNulls(size)
        }
    }
}

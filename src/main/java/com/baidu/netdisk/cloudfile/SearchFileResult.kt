/*
 * Pairs a search request with its returned data so both cross a Parcel together. The two nested
 * objects are written back to back with no length or marker between them. Reading only works if
 * the request creator consumes exactly what the request wrote, so the data creator starts at the
 * right place. Both properties are non-null.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable

data class SearchFileResult(
        val request: SearchFileRequest,
        val data: SearchFileData
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 嵌套 Parcelable 直接调用其对应方法
        request.writeToParcel(parcel, 0)
        data.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchFileResult> = SearchFileResultParcelCreator()
    }

    class SearchFileResultParcelCreator : Parcelable.Creator<SearchFileResult> {
        /**
         * The request must be read first because writeToParcel wrote it first.
         */
        override fun createFromParcel(parcel: Parcel): SearchFileResult {
            return SearchFileResult(
                    request = SearchFileRequest.CREATOR.createFromParcel(parcel),
                    data = SearchFileData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SearchFileResult?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Bundles several video preview requests with the index of the current one and flattens them into
 * a single Parcel. The layout is a count, then each request's fields inline, then the index.
 */
package com.baidu.netdisk.media.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 媒体预览参数
 *
 * @param dataList 请求列表
 * @param index 当前预览的索引index
 */
data class PreviewVideoRequestList(
    val dataList: List<PreviewVideoRequest>,
    val index: Int
) : Parcelable {

    /**
     * The count comes first so the reader knows how many nested requests to parse before it
     * reaches index. For example, two items give count 2, both requests, then index.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(dataList.size)
        dataList.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(index)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreviewVideoRequestList> {
        override fun createFromParcel(parcel: Parcel): PreviewVideoRequestList {
            // count drives the loop and is decremented to zero, which leaves the parcel positioned
            // at index.
            var count = parcel.readInt()
            val list = ArrayList<PreviewVideoRequest>(count)
            while (count != 0) {
                // Each item is parsed in place by the request's own CREATOR, matching the
                // per-element writeToParcel calls.
                list.add(PreviewVideoRequest.CREATOR.createFromParcel(parcel))
                count--
            }
            // index is the final Int, read only after all items have been consumed.
            return PreviewVideoRequestList(list, parcel.readInt())
        }

        override fun newArray(size: Int): Array<PreviewVideoRequestList?> {
            return arrayOfNulls(size)
        }
    }
}

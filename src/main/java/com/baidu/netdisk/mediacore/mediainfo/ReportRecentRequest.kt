/*
 * Holds the fields of a report under the Gson keys type, category, fs_id, op_time and view_time,
 * and moves them through a Parcel as two ints followed by three longs.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

// 最近记录上报请求参数
data class ReportRecentRequest(
    // 上报类型
    @SerializedName("type")
    private val type :Int,
    // 类别
    @SerializedName("category")
    private val category: Int,
    // 文件ID
    @SerializedName("fs_id")
    private val fsid: Long,
    // 操作时间
    @SerializedName("op_time")
    private val opTime: Long,
    // 观看时长
    @SerializedName("view_time")
    private val viewTime: Long
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the creator's read order, because a Parcel carries no field
     * names; swapping two longs would silently swap, for example, fsid and opTime.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(category)
        parcel.writeLong(fsid)
        parcel.writeLong(opTime)
        parcel.writeLong(viewTime)
    }

    class ReportRecentRequestCreator : Parcelable.Creator<ReportRecentRequest> {
        override fun createFromParcel(parcel: Parcel): ReportRecentRequest {
            return ReportRecentRequest(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ReportRecentRequest?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR = ReportRecentRequestCreator()
    }
}

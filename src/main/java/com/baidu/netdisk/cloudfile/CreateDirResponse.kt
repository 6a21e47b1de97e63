/*
 * Carries the fields the server returns for a created directory, filled from JSON through the Gson
 * key names on each property, and lets the object move between Android components as a Parcelable.
 * writeToParcel flattens the ten properties in a fixed order, and the nested creator rebuilds an
 * instance by reading them back in that same order and passing them positionally to the primary
 * constructor.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so an instance can be built empty and filled in
 * later; each parameter only seeds the mutable property of the same name.
 */
class CreateDirResponse(
        mFsId: Long = 0,
        mPath: String? = null,
        mSize: Long = 0,
        mCTime: Long = 0,
        mMTime: Long = 0,
        mMd5: String? = null,
        mStatus: Int = 0,
        mIsDir: Int = 0,
        mName: String? = null,
        mServerFilename: String? = null
) : BaseResponse(), Parcelable {
    /**
     * fs_id：文件在云端的唯一标识
     */
    @SerializedName("fs_id")
    var mFsId: Long = mFsId

    /**
     * path：文件的绝对路径
     */
    @SerializedName("path")
    var mPath: String? = mPath

    /**
     * size：文件大小，单位B
     */
    @SerializedName("size")
    var mSize: Long = mSize

    /**
     * ctime：文件创建时间
     */
    @SerializedName("ctime")
    var mCTime: Long = mCTime

    /**
     * mtime：文件修改时间
     */
    @SerializedName("mtime")
    var mMTime: Long = mMTime

    /**
     * md5：文件的md5签名
     */
    @SerializedName("md5")
    var mMd5: String? = mMd5

    /**
     * status：错误码
     */
    @SerializedName("status")
    var mStatus: Int = mStatus

    /**
     * isdir：是否是目录，0为文件，1为目录
     */
    @SerializedName("isdir")
    var mIsDir: Int = mIsDir

    /**
     * name：文件名
     */
    @SerializedName("name")
    var mName: String? = mName

    /**
     * server_filename：文件名
     */
    @SerializedName("server_filename")
    var mServerFilename: String? = mServerFilename

    /**
     * Writes longs, strings and ints in property order. Parcel data carries no field names, so any
     * change here must be mirrored in createFromParcel, or every later value shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(mFsId)
        parcel.writeString(mPath)
        parcel.writeLong(mSize)
        parcel.writeLong(mCTime)
        parcel.writeLong(mMTime)
        parcel.writeString(mMd5)
        parcel.writeInt(mStatus)
        parcel.writeInt(mIsDir)
        parcel.writeString(mName)
        parcel.writeString(mServerFilename)
    }

    class CreateDirResponseCreator : Parcelable.Creator<CreateDirResponse> {

        override fun createFromParcel(parcel: Parcel): CreateDirResponse {
            // Reads in exactly the order writeToParcel wrote: fsId, path, size, ctime, mtime, md5,
            // status, isDir, name, serverFilename.
            return CreateDirResponse(parcel.readLong(), parcel.readString(), parcel.readLong(), parcel.readLong(),
                    parcel.readLong(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<CreateDirResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateDirResponse> = CreateDirResponseCreator()
    }
}

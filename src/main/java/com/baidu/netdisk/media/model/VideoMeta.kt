/*
 * Holds video metadata that Gson fills from JSON using the SerializedName keys, and lets it travel
 * in an Android Parcel through writeToParcel and the nested creator.
 */
package com.baidu.netdisk.media.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideoMeta(
	@SerializedName("duration") val duration: Int,
	@SerializedName("duration_ms") val duration_ms: Long,
	@SerializedName("frame_rate") val frameRate: Float,
	@SerializedName("resolution") val resolution: String,
	@SerializedName("height") val height: Int,
	@SerializedName("width") val width: Int,
	@SerializedName("rotate") val rotate: Int
): Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Parcel values carry no names, so this order must match the reads in createFromParcel.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(duration)
		dest.writeLong(duration_ms)
		dest.writeFloat(frameRate)
		dest.writeString(resolution)
		dest.writeInt(height)
		dest.writeInt(width)
		dest.writeInt(rotate)
	}

	companion object {
		/**
		 * JvmField exposes CREATOR as a static field, which the Parcelable mechanism looks up by
		 * name.
		 */
		@JvmField
		val CREATOR: Parcelable.Creator<VideoMeta> = VideoMetaCreator()
	}

	class VideoMetaCreator : Parcelable.Creator<VideoMeta> {
		override fun createFromParcel(source: Parcel): VideoMeta {
			// A null resolution string makes the !! throw.
			return VideoMeta(
				source.readInt(),
				source.readLong(),
				source.readFloat(),
				source.readString()!!,
				source.readInt(),
				source.readInt(),
				source.readInt()
			)
		}

		override fun newArray(size: Int): Array<VideoMeta?> {
			return arrayOfNulls(size)
		}
	}
}

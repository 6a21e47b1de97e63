/*
 * Parcels an image-preview request made of a list of ImageViewBean entries and a starting index.
 * The list is written as a count followed by each bean's own parcel data, so reading must take the
 * count, then that many beans, then the index, in exactly that order.
 */
package com.baidu.netdisk.preview

import android.os.Parcel
import android.os.Parcelable

data class PreviewImageRequest(
    val imageViewBeans: List<ImageViewBean>,
    val indexDefault: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(imageViewBeans.size)
        imageViewBeans.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(indexDefault)
    }

    class PreviewImageRequestCreator : Parcelable.Creator<PreviewImageRequest> {
        override fun createFromParcel(parcel: Parcel): PreviewImageRequest {
            val size = parcel.readInt()
            val imageViewBeans = ArrayList<ImageViewBean>(size)
            repeat(size) {
                // Each bean is rebuilt by ImageViewBean.CREATOR, which must read exactly what
                // ImageViewBean.writeToParcel wrote so that the final readInt lands on
                // indexDefault.
                imageViewBeans.add(ImageViewBean.CREATOR.createFromParcel(parcel))
            }
            val indexDefault = parcel.readInt()
            return PreviewImageRequest(imageViewBeans, indexDefault)
        }

        override fun newArray(size: Int): Array<PreviewImageRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreviewImageRequest> = PreviewImageRequestCreator()
    }
}

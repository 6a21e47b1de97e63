/*
 * Parcels a bind-account response by its AccountTokenInfo alone. Writing delegates to that object,
 * and reading rebuilds it through AccountTokenInfo.CREATOR, so the two must stay in step.
 */
package com.baidu.netdisk.account

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.model.AccountTokenInfo
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

class BindAccountResponse(@field:SerializedName("data") val data: AccountTokenInfo) :
    BaseResponse(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the token info goes into the parcel; nothing from BaseResponse is written.
        data.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BindAccountResponse?> = object : Parcelable.Creator<BindAccountResponse?> {
            override fun createFromParcel(parcel: Parcel): BindAccountResponse {
                // Reads back exactly what writeToParcel wrote, in the same order.
                return BindAccountResponse(AccountTokenInfo.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<BindAccountResponse?> {
                return arrayOfNulls<BindAccountResponse>(size)
            }
        }
    }
}

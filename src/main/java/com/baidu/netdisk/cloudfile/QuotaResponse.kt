/*
 * A response that wraps quota info. writeToParcel writes only the quota's own data and does not
 * call the base class to add its fields.
 */
package com.baidu.netdisk.cloudfile

import android.os.Parcel
import com.baidu.netdisk.model.QuotaInfo
import com.baidu.netdisk.network.response.BaseResponse

/**
 * Only the quota is parcelled.
 */
class QuotaResponse(val quota: QuotaInfo) : BaseResponse() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        quota.writeToParcel(parcel, flags)
    }
}

/*
 * Declares the token operations (refresh, create, delete) and a quota expansion request, all
 * reporting results through an optional ITransmitterCallBack typed to what they return.
 */
package com.baidu.netdisk

import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.model.AccountTokenInfo
import com.baidu.netdisk.model.QuotaInfo

interface IAuthenticationHandler {

    /**
     * 刷新token
     */
    fun updateToken(callback: ITransmitterCallBack<AccountTokenInfo>?)

    /**
     * 创建token
     */
    fun createToken(callback: ITransmitterCallBack<AccountTokenInfo>?)

    /**
     * 删除token
     */
    fun deleteToken(callback: ITransmitterCallBack<AccountTokenInfo>?)

    /**
     * 申请扩容容量
     */
    fun applyQuota(applySize: Long, callback: ITransmitterCallBack<QuotaInfo>?)
}

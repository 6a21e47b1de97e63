package com.baidu.netdisk.external.operation

import com.baidu.netdisk.model.Account
import com.baidu.netdisk.model.AccountTokenInfo
import com.baidu.netdisk.model.UserInfo
import com.baidu.netdisk.network.okhttp.IProxyNetdiskHttpClient

/**
 * token is nullable and tokenInvalidCallback receives a nullable token, so implementations must
 * handle a missing token.
 */
interface IApaasBase {

    /**
     * 设置外部网络层
     */
    fun setNetworkClient(client: IProxyNetdiskHttpClient)

    /**
     * 用户信息
     */
    var userInfo: UserInfo

    /**
     * 账号信息
     */
    var accountInfo: Account

    /**
     * token信息
     */
    var token: AccountTokenInfo?

    /**
     * token失效回调
     */
    var tokenInvalidCallback: ITransmitterCallBack<AccountTokenInfo?>

    /**
     * 注册APAAS生命周期回调接口
     */
    fun registerLifecycleObserver(lifecycleObserver: ApaasLifecycleObserver)
}

package com.baidu.netdisk.external.operation

import com.baidu.netdisk.model.Account
import com.baidu.netdisk.model.AccountTokenInfo
import com.baidu.netdisk.model.UserInfo
import com.baidu.netdisk.network.okhttp.IProxyNetdiskHttpClient

/**
 * Each getter returns null until its setter has run.
 */
interface IApaasBase {

    /**
     * 设置外部网络层
     */
    fun setNetworkClient(client: IProxyNetdiskHttpClient)

    /**
     * 用户信息
     */
    fun getUserInfo(): UserInfo?

    fun setUserInfo(userInfo: UserInfo)

    /**
     * 账号信息
     */
    fun getAccountInfo(): Account?

    fun setAccountInfo(account: Account)

    /**
     * token信息
     */
    fun getToken(): AccountTokenInfo?

    fun setToken(tokenInfo: AccountTokenInfo?)

    /**
     * token失效回调
     */
    fun getTokenInvalidCallback(): ITransmitterCallBack<AccountTokenInfo>?

    fun setTokenInvalidCallback(callback: ITransmitterCallBack<AccountTokenInfo>)

    /**
     * 注册APAAS生命周期回调接口
     */
    fun registerLifecycleObserver(lifecycleObserver: ApaasLifecycleObserver)
}

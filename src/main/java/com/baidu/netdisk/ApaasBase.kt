/*
 * Holds the account, token, user info and token-invalid callback that ServiceHelper and
 * CommonResponseHandle read through the shared instance, and starts up the SDK. init runs once per
 * init/uninit cycle. It stores the application context, sets up the base, storage, network and
 * provider layers, and forwards init to the registered observers. It then queues the activation,
 * cloud-config and user-info jobs. Those jobs are queued only if setAccountInfo and setToken were
 * called before init, because ServiceHelper.execute refuses to build a job without both.
 */
package com.baidu.netdisk

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.ActiveJob
import com.baidu.netdisk.base.BaseInitializer
import com.baidu.netdisk.base.provider.NetdiskProviderProxy
import com.baidu.netdisk.config.CloudConfigJob
import com.baidu.netdisk.external.operation.ApaasLifecycleObserver
import com.baidu.netdisk.external.operation.IApaasBase
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.kernel.initApplication
import com.baidu.netdisk.model.Account
import com.baidu.netdisk.model.AccountTokenInfo
import com.baidu.netdisk.model.UserInfo
import com.baidu.netdisk.network.okhttp.IProxyNetdiskHttpClient
import com.baidu.netdisk.network.okhttp.NetworkExecutorHelper
import com.baidu.netdisk.network.util.NetworkInitConfig
import com.baidu.netdisk.userinfo.GetUserInfoJob
import com.baidu.netdisk.userinfo.UserInfoCallback
import com.baidu.netdisk.utils.ExternalStorageHelper
import kotlin.jvm.Volatile

class ApaasBase private constructor(): ApaasLifecycleObserver, IApaasBase {
    companion object {
        /**
         * The single shared instance is created on first access, under a lock.
         */
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { ApaasBase() }
    }

    /**
     * Observers get init and uninit in the order they were registered. An observer added after
     * init misses that cycle's init call.
     */
    private val apaasLifecycleObservers = mutableListOf<ApaasLifecycleObserver>()

    @Volatile
    private var accountInfo: Account? = null

    @Volatile
    private var accountTokenInfo: AccountTokenInfo? = null

    @Volatile
    private var invalidCallback: ITransmitterCallBack<AccountTokenInfo>? = null

    @Volatile
    private var isInitial = false

    @Volatile
    private var userInfo: UserInfo? = null

    // The result receiver holds its callback weakly, so this one is kept here until its result.
    private val userInfoCallback = UserInfoCallback()

    /**
     * Each value is read and written under the same monitor as its setter: the Account class
     * object here, the AccountTokenInfo and UserInfo class objects for the token and user info,
     * and this instance for the invalid-token callback.
     */
    override fun getAccountInfo(): Account? {
        return synchronized(Account::class.java) {
            accountInfo
        }
    }

    override fun getToken(): AccountTokenInfo? {
        return synchronized(AccountTokenInfo::class.java) {
            accountTokenInfo
        }
    }

    override fun getTokenInvalidCallback(): ITransmitterCallBack<AccountTokenInfo>? {
        return synchronized(this@ApaasBase) {
            invalidCallback
        }
    }

    override fun getUserInfo(): UserInfo? {
        return synchronized(UserInfo::class.java) { userInfo }
    }

    override fun init(context: Context) {
        NetDiskLog.d("ApaasBase", "【Upload-Interface】 init")
        // Repeated init calls before an uninit return here, so the jobs below are queued once per
        // cycle.
        if (isInitial) return

        isInitial = true
        // The application context is stored, not the one passed in, and later code reads this
        // field instead of the argument.
        BaseApplication.mContext = context.applicationContext
        initApplication(BaseApplication.mContext)
        BaseInitializer.init(BaseApplication.mContext, true)
        ExternalStorageHelper.init(BaseApplication.mContext)
        NetworkInitConfig.init(BaseApplication.mContext)
        NetdiskProviderProxy.getInstance().initNetdisklProvider()

        // Observers are started after the base, storage, network and provider layers above.
        apaasLifecycleObservers.forEach {
            it.init(context)
        }

        // This job has no callback, so if the account or token is missing, the refusal goes
        // unreported.
        ServiceHelper().execute<Parcelable>(BaseApplication.mContext, null, null) { bundle: Bundle, receiver: ResultReceiver ->
            ActiveJob(bundle, receiver)
        }
        ServiceHelper().execute<Parcelable>(BaseApplication.mContext, null, null) { bundle: Bundle, receiver: ResultReceiver ->
            CloudConfigJob(bundle, receiver)
        }
        // Unlike the two jobs above, this one reports its result to userInfoCallback.
        ServiceHelper().execute(BaseApplication.mContext, null, userInfoCallback) { bundle: Bundle, receiver: ResultReceiver ->
            GetUserInfoJob(bundle, receiver)
        }

    }

    override fun registerLifecycleObserver(observer: ApaasLifecycleObserver) {
        NetDiskLog.d("ApaasBase", "【Upload-Interface】 registerLifecycleObserver")
        apaasLifecycleObservers.add(observer)
    }

    override fun setAccountInfo(account: Account) {
        // The account's thirdID goes to AccountUtils first, with a fixed string as the second
        // argument, and only then is the account published to readers.
        AccountUtils.getInstance().updateUserInfo(account.thirdID, "budss")
        synchronized(Account::class.java) {
            accountInfo = account }
    }

    override fun setNetworkClient(client: IProxyNetdiskHttpClient) {
        NetDiskLog.d("ApaasBase", "【Upload-Interface】 init initNetwork")
        NetworkExecutorHelper.getInstance().httpClient = client
    }

    override fun setToken(tokenInfo: AccountTokenInfo?) {
        synchronized(AccountTokenInfo::class.java) { accountTokenInfo = tokenInfo }
    }

    override fun setTokenInvalidCallback(callback: ITransmitterCallBack<AccountTokenInfo>) {
        synchronized(this@ApaasBase) { invalidCallback = callback }
    }

    override fun setUserInfo(userInfo: UserInfo) {
        synchronized(UserInfo::class.java) { this.userInfo = userInfo }
    }

    override fun uninit() {
        NetDiskLog.d("ApaasBase", "【Upload-Interface】 uninit")
        // uninit only notifies the observers and re-arms init. The stored account, token, user
        // info and callback stay set.
        if (!isInitial) return

        isInitial = false
        apaasLifecycleObservers.forEach {
            it.uninit()
        }

    }
}

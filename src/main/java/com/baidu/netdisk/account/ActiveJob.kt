/*
 * A job that reads a ThirdAccount from its bundle and reports it as active, but only for the
 * account that matches the current session.
 */
package com.baidu.netdisk.account

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.ApaasBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.userinfo.UserInfoApi

class ActiveJob(val bundle: Bundle, private val receiver: ResultReceiver?) :
    BaseJob("ActiveJob") {
    override fun performExecute() {
        val handle = CommonResponseHandle("ActiveJob", receiver)
        val account = handle.onInput<ThirdAccount>(bundle)
        if (account != null) {
            val currentToken = ApaasBase.instance.getToken()
            // If onInput yields no account, or the space tokens differ, the job ends without
            // reporting.
            if (account.tokenInfo.spaceToken == currentToken?.spaceToken) {
                UserInfoApi().reportActive(account)
            }
        }
    }
}

/*
 * Runs a background job that fetches basic profile data for the account carried in the bundle and
 * passes the outcome to a ResultReceiver through CommonResponseHandle.
 */
package com.baidu.netdisk.userinfo

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.ApaasBase
import com.baidu.netdisk.CommonResponseHandle
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.model.ThirdAccount
import com.baidu.netdisk.model.UserInfo

/**
 * 获取用户基础信息
 */
class GetUserInfoJob(private val bundle: Bundle, private val receiver: ResultReceiver?) :
    BaseJob("GetUserInfoJob") {

    override fun performExecute() {
        // With no receiver there is nobody to deliver a result to, so the job ends before any
        // request is made.
        val resultReceiver = receiver ?: return
        val handle = CommonResponseHandle("GetUserInfoJob", resultReceiver)
        val account = handle.onInput<ThirdAccount>(bundle)
        // The request is skipped when the bundle yields no account, or when the account's space
        // token differs from the one ApaasBase currently holds.
        if (account == null || account.tokenInfo.spaceToken != ApaasBase.instance.getToken()?.spaceToken) {
            return
        }
        handle.request(account) {
            val userInfoResponse = UserInfoApi().getUserInfo(account)
            val result = UserInfo(
                userInfoResponse?.baiduName,
                userInfoResponse?.netdiskName,
                userInfoResponse?.avatarUrl,
                userInfoResponse?.vipType,
                userInfoResponse?.uk
            )
            // A null response gives errno -1, an empty alert message and a UserInfo whose fields
            // are all null.
            val errno = userInfoResponse?.errno ?: -1
            val alertMsg = userInfoResponse?.alertmsg ?: ""
            ErrorInfo(errno, alertMsg) to result
        }
    }
}

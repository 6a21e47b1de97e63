/*
 * Receives a user-info result and, on success, stores it in ApaasBase so callers need not keep
 * their own copy.
 */
package com.baidu.netdisk.userinfo

import android.util.Log
import com.baidu.netdisk.ApaasBase
import com.baidu.netdisk.cloudfile.constant.NetdiskErrorCode
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.model.UserInfo

/**
 * 用户信息由apaas内部缓存，调用方不需要缓存用户信息。
 */
class UserInfoCallback : ITransmitterCallBack<UserInfo> {
    override fun onResult(result: TransmitterResult<UserInfo>) {
        // When errorInfo is null the block is skipped, so nothing is logged or stored. Because run
        // is inline, the return inside it leaves onResult.
        result.errorInfo?.run {
            if (this.errorCode != NetdiskErrorCode.RESULT_SUCCESS) {
                Log.d("UserInfoCallback", "error info = ${result.errorInfo}")
                return
            } else {
                Log.d("UserInfoCallback", "userInfo = ${result.data}")
                result.data?.let {
                    ApaasBase.instance.setUserInfo(it)
                }
            }
        }
    }

}

/*
 * Wraps a job's API call and reports the outcome to a ResultReceiver. A returned result goes out
 * as code 1 with its error info and data. A thrown exception, or missing input, goes out as code
 * 2. Before a returned result is reported, a login or token error also triggers the token-invalid
 * callback stored in ApaasBase.
 */
package com.baidu.netdisk

import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver
import com.baidu.netdisk.cloudfile.constant.NetdiskErrorCode
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog
import com.baidu.netdisk.model.AccountTokenInfo
import com.baidu.netdisk.model.ThirdAccount

class CommonResponseHandle(
    private val tag: String,
    private val receiver: ResultReceiver?) {

    /**
     * Reads the object that ServiceHelper put under this key. If it is absent, code 2 is sent with
     * an empty bundle and null is returned, and the caller should stop there.
     */
    fun <T: Parcelable>onInput(bundle: Bundle): T? {
        val data: T? = bundle.getParcelable("task_input_data_key")
        if (data == null) {
            receiver?.send(2, Bundle.EMPTY)
        }
        return data
    }

    /**
     * A null exception message becomes an empty string in the ErrorInfo.
     */
    private fun onException(receiver: ResultReceiver?, exception: Throwable) {
        NetDiskLog.e(tag, exception.message)
        val bundle = Bundle()
        bundle.putParcelable(
            "task_result_error_key",
            ErrorInfo(
                NetdiskErrorCode.REQUEST_EXCEPTION,
                exception.message ?: ""
            )
        )
        receiver?.send(2, bundle)
    }

    private fun onSuccess(receiver: ResultReceiver?, errorInfo: ErrorInfo?, data: Parcelable?) {
        NetDiskLog.d(tag, "errorInfo = $errorInfo, data = $data")
        val bundle = Bundle()
        bundle.putParcelable("task_result_error_key", errorInfo)
        bundle.putParcelable("com.baidu.netdisk.RESULT", data)
        receiver?.send(1, bundle)
    }

    /**
     * This fires only when the request carried a token and the code is UN_LOGIN or TOKEN_INVALID.
     * If no callback is registered, nothing happens.
     */
    fun onPreSuccess(errorInfo: ErrorInfo, tokenInfo: AccountTokenInfo?) {
        // token失效时通知回调
        if (tokenInfo != null && (errorInfo.errorCode == NetdiskErrorCode.UN_LOGIN ||
                    errorInfo.errorCode == NetdiskErrorCode.TOKEN_INVALID)) {
            val result = TransmitterResult(
                errorInfo, tokenInfo
            )
            ApaasBase.instance.getTokenInvalidCallback()?.onResult(result)
        }

    }

    fun <T: Parcelable>request(
        thirdAccount: ThirdAccount,
        api: () -> Pair<ErrorInfo, T?>?) {
        // If api returns null instead of throwing, neither branch below runs and the receiver gets
        // nothing.
        val responseResult = kotlin.runCatching {
            api()
        }
        responseResult.exceptionOrNull()?.let { exception ->
            onException(receiver, exception)
        }
        responseResult.getOrNull()?.let {
            val errorInfo = it.first
            val data = it.second
            // The token-invalid callback runs before the receiver gets code 1.
            onPreSuccess(errorInfo, thirdAccount.tokenInfo)
            onSuccess(receiver, errorInfo, data)
        }
    }


}

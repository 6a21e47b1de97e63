/*
 * Builds and queues background jobs after confirming that an account, a token and a network are
 * available. The request and a ThirdAccount made from ApaasBase's stored values are packed into a
 * Bundle, and newJob turns that Bundle and a CallbackResultReceiver into the Job. The two methods
 * differ only in whether the request is Parcelable or Serializable and whether the callback may be
 * null.
 */
package com.baidu.netdisk

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver
import com.baidu.netdisk.base.service.BaseServiceHelper
import com.baidu.netdisk.executor.NetdiskExecutor
import com.baidu.netdisk.executor.job.Job
import com.baidu.netdisk.external.ErrorCode
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.model.ThirdAccount
import java.io.Serializable

class ServiceHelper  {
    fun <T: Parcelable>execute(
        context: Context,
        request: Parcelable?,
        callback: ITransmitterCallBack<T>?,
        newJob: (Bundle, ResultReceiver) -> Job) {
        // The account and token are read under separate locks, so they are two independent
        // snapshots.
        val accountInfo = ApaasBase.instance.getAccountInfo()
        val tokenInfo = ApaasBase.instance.getToken()

        // This check fails fast on the calling thread: the callback gets ERROR_ACCOUNT_INVALID
        // with null data, and no job is built.
        if (accountInfo == null || tokenInfo == null) {
            val result = TransmitterResult<T>(
                ErrorInfo(
                    ErrorCode.ERROR_ACCOUNT_INVALID.mErrno,
                    ErrorCode.ERROR_ACCOUNT_INVALID.mErrmsg
                ),
                null
            )
            callback?.onResult(result)
            return
        }
        val callbackResultReceiver = CallbackResultReceiver(callback)
        // If the network check returns false, the method stops before newJob is called.
        if (!BaseServiceHelper.isNetWorkAvailable(context, callbackResultReceiver)) return

        val inputData = Bundle()
        // request may be null here. Jobs read it back under this key.
        inputData.putParcelable("task_input_request", request)
        // CommonResponseHandle.onInput reads the ThirdAccount back under this same key.
        inputData.putParcelable(
            "task_input_data_key",
            ThirdAccount(accountInfo, tokenInfo)
        )

        // newJob runs only here, after every check has passed, and the job goes to the scheduler's
        // low-priority queue.
        NetdiskExecutor.instance.scheduler.addJobWithLow(
            newJob(inputData, callbackResultReceiver)
        )
    }

    fun <T: Parcelable>executeBySerializable(
        context: Context,
        request: Serializable,
        callback: ITransmitterCallBack<T>,
        newJob: (Bundle, ResultReceiver) -> Job) {
        val accountInfo = ApaasBase.instance.getAccountInfo()
        val tokenInfo = ApaasBase.instance.getToken()

        if (accountInfo == null || tokenInfo == null) {
            val result = TransmitterResult<T>(
                ErrorInfo(
                    ErrorCode.ERROR_ACCOUNT_INVALID.mErrno,
                    ErrorCode.ERROR_ACCOUNT_INVALID.mErrmsg
                ),
                null
            )
            callback.onResult(result)
            return
        }
        val callbackResultReceiver = CallbackResultReceiver(callback)
        if (!BaseServiceHelper.isNetWorkAvailable(context, callbackResultReceiver)) return

        val inputData = Bundle()
        // The only differences from execute: the request is stored as Serializable under the same
        // key, and the callback cannot be null.
        inputData.putSerializable("task_input_request", request)
        inputData.putParcelable(
            "task_input_data_key",
            ThirdAccount(accountInfo, tokenInfo)
        )

        NetdiskExecutor.instance.scheduler.addJobWithLow(
            newJob(inputData, callbackResultReceiver)
        )
    }
}

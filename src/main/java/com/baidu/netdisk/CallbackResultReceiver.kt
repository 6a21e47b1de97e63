/*
 * Turns a receiver result into one ITransmitterCallBack.onResult call. Success and failure follow
 * the same path: the overriding handlers go through handleSuccess or handleFailure, which run the
 * base handling first and then buildResult. buildResult wraps the bundle's result and error
 * parcelables in a TransmitterResult.
 */
package com.baidu.netdisk

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import com.baidu.netdisk.external.operation.ErrorInfo
import com.baidu.netdisk.external.operation.ITransmitterCallBack
import com.baidu.netdisk.external.operation.TransmitterResult
import com.baidu.netdisk.util.WeakRefResultReceiver

class CallbackResultReceiver<T : Parcelable>(callback: ITransmitterCallBack<T>?) :
    WeakRefResultReceiver<ITransmitterCallBack<T>>(callback, Handler(Looper.getMainLooper())) {

    private fun buildResult(callback: ITransmitterCallBack<T>, bundle: Bundle?) {
        // Either value is null when its key is absent or the bundle is null, and onResult still
        // fires.
        val result: T? = bundle?.getParcelable("com.baidu.netdisk.RESULT")
        val error: ErrorInfo? = bundle?.getParcelable("task_result_error_key")
        callback.onResult(TransmitterResult(error, result))
    }
    protected fun handleSuccess(reference: ITransmitterCallBack<T>, bundle: Bundle?) {
        // The base handling runs before the callback receives the result.
        super.onHandlerSuccessResult(reference, bundle)
        buildResult(reference, bundle)
    }

    protected fun handleFailure(reference: ITransmitterCallBack<T>, bundle: Bundle?) {
        super.onHandlerFailedResult(reference, bundle)
        buildResult(reference, bundle)
    }

    override fun onHandlerFailedResult(reference: ITransmitterCallBack<T>, bundle: Bundle?) {
        handleFailure(reference, bundle)
    }

    override fun onHandlerSuccessResult(reference: ITransmitterCallBack<T>, bundle: Bundle?) {
        handleSuccess(reference, bundle)
    }
}

package com.baidu.netdisk.external.operation

import com.baidu.netdisk.external.ErrorCode

/**
 * desc   : 用来通知调用方结果的回调接口
 * 
 */
interface ITransmitterCallBack<T> {

    /**
     * 回调结果
     */
    fun onResult(result: TransmitterResult<T>)
}

/**
 * 获取ErrorCode对应的ErrorInfo对象
 */
fun ErrorCode.toErrorInfo() = ErrorInfo(mErrno, mErrmsg)

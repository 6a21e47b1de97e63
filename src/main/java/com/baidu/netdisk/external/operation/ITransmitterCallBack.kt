package com.baidu.netdisk.external.operation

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

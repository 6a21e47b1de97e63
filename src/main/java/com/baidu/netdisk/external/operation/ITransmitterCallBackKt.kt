@file:JvmName("ITransmitterCallBackKt")

package com.baidu.netdisk.external.operation

import com.baidu.netdisk.external.ErrorCode

/**
 * 获取ErrorCode对应的ErrorInfo对象
 */
fun ErrorCode.toErrorInfo() = ErrorInfo(mErrno, mErrmsg)

package com.baidu.netdisk.external;

/**
 * Errors the SDK reports itself, before any request reaches the server.
 */
public enum ErrorCode {
    ERROR_ACCOUNT_INVALID(-100, "account or token not set"),
    ERROR_NETWORK_UNAVAILABLE(-101, "network unavailable");

    public final int mErrno;
    public final String mErrmsg;

    ErrorCode(int errno, String errmsg) {
        mErrno = errno;
        mErrmsg = errmsg;
    }
}

/*
 * Checks for a connected network before a service task runs and reports a failure to the task's
 * ResultReceiver. The active network comes from ConnectivityManager. A missing manager, no active
 * network, or one that is not connected all count as unavailable. The error is stored as a
 * parcelable ErrorInfo under task_result_error_key. A null receiver is skipped, so only false
 * comes back.
 */
package com.baidu.netdisk.base.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.external.ErrorCode;
import com.baidu.netdisk.external.operation.ErrorInfo;

public class BaseServiceHelper {

    /**
     * When there is no connected network, the receiver gets failure code 2 with
     * ERROR_NETWORK_UNAVAILABLE, and false is returned.
     */
    public static boolean isNetWorkAvailable(Context context, ResultReceiver receiver) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("task_result_error_key", new ErrorInfo(ErrorCode.ERROR_NETWORK_UNAVAILABLE.mErrno,
                    ErrorCode.ERROR_NETWORK_UNAVAILABLE.mErrmsg));
            receiver.send(2, bundle);
        }
        return false;
    }
}

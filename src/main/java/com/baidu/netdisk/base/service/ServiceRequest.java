/*
 * Carries one service call's action, caller id and result receiver; nothing in this class assigns
 * the context.
 */
package com.baidu.netdisk.base.service;

import android.content.Context;
import android.os.ResultReceiver;

public class ServiceRequest {

    public Context getContext() {
        return context;
    }

    private Context context;

    public String action;

    public String callerId;
    /**
     * 结果接收器
     */
    public ResultReceiver resultReceiver;
}

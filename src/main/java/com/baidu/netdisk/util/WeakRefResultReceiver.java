package com.baidu.netdisk.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有接收对象的ResultReceiver,避免了handler的内存泄露问题
 *
 * @param <T> 被弱引用持有的对象类型
 */
public abstract class WeakRefResultReceiver<T> extends ResultReceiver {

    private static final String TAG = "WeakRefResultReceiver";
    private final WeakReference<T> mReference;

    public WeakRefResultReceiver(T reference, Handler handler) {
        super(handler);
        // Only a weak reference is kept, so a pending result does not keep the target alive.
        mReference = new WeakReference<>(reference);
    }

    /**
     * This is final, so subclasses can change the behaviour only through the hooks below.
     */
    @Override
    protected final void onReceiveResult(int resultCode, Bundle resultData) {
        // The local strong copy keeps the target alive while the callbacks run. If it has been
        // collected, the result is dropped and no hook is called, not even onInterceptResult.
        T t = mReference.get();
        NetDiskLog.d(TAG, "reference:" + t);
        if (t == null)// if our weak reference has become empty, just return
            return;

        // 是否拦截消息
        if (onInterceptResult(t, resultCode, resultData))
            return;
        // 结果分发
        dispatchResult(t, resultCode, resultData);
    }

    /**
     * result dispatch
     *
     * @param t          reference
     * @param resultCode result code
     * @param resultData result data
     */
    private void dispatchResult(T t, int resultCode, Bundle resultData) {
        // 结果回调
        if (resultCode == 1) {//成功
            // This is reached only when onInterceptResult returned false. Any code other than 1, 3
            // and 2 goes to onHandlerOtherResult together with its value.
            onHandlerSuccessResult(t, resultData);
        } else if (resultCode == 3) {//操作进行中
            onHandlerOperatingResult(t, resultData);
        } else if (resultCode == 2) {//失败
            onHandlerFailedResult(t, resultData);
        } else {//其他结果
            onHandlerOtherResult(t, resultCode, resultData);
        }
    }


    /**
     * 拦截返回消息，可以在消息分发之前做统一处理
     *
     * @param t          reference
     * @param resultCode result code
     * @param resultData result data
     * @return 是否拦截
     */
    protected boolean onInterceptResult(T t, int resultCode, Bundle resultData) {
        // By default nothing is intercepted, so every result is dispatched.
        return false;
    }

    /**
     * 结果码为1时的回调
     * <p/>
     * 成功的回调
     */
    protected void onHandlerSuccessResult(T t, Bundle resultData) {
    }

    /**
     * 结果码为3时的回调
     * <p/>
     * 操作进行中的回调
     */
    protected void onHandlerOperatingResult(T t, Bundle resultData) {
    }

    /**
     * 结果码为2时的回调
     * <p/>
     * 失败的回调
     */
    protected void onHandlerFailedResult(T t, Bundle resultData) {
    }

    /**
     * 所有其他结果的回调
     *
     * @param resultCode result code
     * @param resultData result data
     */
    protected void onHandlerOtherResult(T t, int resultCode, Bundle resultData) {
    }
}

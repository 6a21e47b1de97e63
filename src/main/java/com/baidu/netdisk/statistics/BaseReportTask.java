/*
 * Abstract base for report tasks that passes its constructor arguments straight to BaseCallable
 * and disables its thread statistics hook.
 */
package com.baidu.netdisk.statistics;

import com.baidu.netdisk.executor.task.BaseCallable;

public abstract class BaseReportTask extends BaseCallable {
    @SuppressWarnings("unused")
    private static final String TAG = "BaseReportTask";

    public BaseReportTask(int times, int timeOut, boolean enablePostSet, String tag) {
        super(times, timeOut, enablePostSet, tag);
    }

    public BaseReportTask(String tag) {
        super(tag);
    }

    /**
     * Left empty, so report tasks do nothing at this hook.
     */
    @Override
    protected void reportThreadStatics() {
    }

}

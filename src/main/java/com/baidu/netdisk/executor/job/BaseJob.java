package com.baidu.netdisk.executor.job;

import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

/**
 * A job whose work is performExecute; what it throws is logged here and goes no further.
 */
public abstract class BaseJob extends Job {

    public BaseJob(String name) {
        super(name);
    }

    protected abstract void performExecute() throws Exception;

    @Override
    public final void run() {
        try {
            performExecute();
        } catch (Exception e) {
            NetDiskLog.e(mName, "job failed: " + e.getMessage(), e);
        }
    }
}

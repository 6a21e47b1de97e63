/*
 * Single-shot report job that submits itself to TaskSchedulerSingleIns, either at once or after a
 * delay posted on the main handler. Start, delayed start and cancel are synchronized on the job
 * and share the stored Future and delay runnable.
 */
package com.baidu.netdisk.statistics;

import com.baidu.netdisk.executor.task.TaskSchedulerSingleIns;

import java.util.concurrent.Future;

public abstract class ThreadJob extends BaseReportTask {
    private static final String TAG = "ThreadJob";

    public ThreadJob(String tag) {
        // Passes times 1 and timeOut 5000, with post set enabled.
        super(1, 5000, true, tag);
    }

    /**
     * Calls the inherited cancel(), then cancels the Future if one exists, or else removes the
     * pending delayed start. Returns false when the Future was already cancelled or nothing was
     * scheduled.
     */
    protected synchronized boolean cancel(boolean mayInterruptIfRunning) {
        boolean bCancelled = false;
        cancel();
        if (mFuture != null) {
            if (!mFuture.isCancelled()) {
                bCancelled = mFuture.cancel(mayInterruptIfRunning);
            }
        } else {
            if (mDelayRunnable != null) {
                MainHandler.getHandler().removeCallbacks(mDelayRunnable);
                bCancelled = true;
            }
        }
        return bCancelled;
    }

    public void interrupt() {
        cancel(true);
    }

    private volatile Future<?> mFuture = null;
    private volatile Runnable mDelayRunnable = null;

    public synchronized void start() {
        mFuture = TaskSchedulerSingleIns.getInstance().addJobWithThread(this);
    }

    /**
     * A delay of zero or less starts at once. Otherwise mFuture stays null until the runnable
     * fires.
     */
    public synchronized void start(long delay) {
        if (delay > 0) {
            mDelayRunnable = new Runnable() {
                @Override
                public void run() {
                    start();
                }
            };
            MainHandler.getHandler().postDelayed(mDelayRunnable, delay);
        } else {
            start();
        }
    }
}

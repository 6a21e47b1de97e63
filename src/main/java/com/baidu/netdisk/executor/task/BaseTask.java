/*
 * Defines a prioritized, cancellable unit of work whose run is timed and whose priority can rise
 * after waiting. enterExecute skips a cancelled task; otherwise it stamps the start time, runs the
 * subclass's performExecute, logs any exception, and then marks completion and calls
 * reportThreadStatics. compareTo orders tasks by current priority, then by module. upgrade and the
 * timing getters measure from mTimeAdd, which stays 0 until setTimeAdd is called.
 */
package com.baidu.netdisk.executor.task;

import android.os.SystemClock;

import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseTask implements IPriority, ITask, ITaskModules, TaskUpgrade, Comparable<BaseTask>, Callable {
    private static final String TAG = "BaseTask";
    protected volatile AtomicBoolean isCancelled;
    protected volatile AtomicBoolean isRunning;
    protected volatile AtomicBoolean isComplete;
    private long mExecuteTime;
    private long mCompleteTime;
    private String mName;
    private int mModule;
    /**
     * Holds the priority as last set, while mPriority can later be raised by upgrade.
     */
    private int mOriginPriority;
    private int mPriority;
    private long mTimeAdd;
    private boolean mUpgrade;

    public BaseTask(String name) {
        // Defaults are priority 1, module 5000, with upgrading enabled.
        this(1, 5000, true, name);
    }

    public BaseTask(int priority, int module, boolean upgrade, String name) {
        this.isCancelled = new AtomicBoolean(false);
        this.isRunning = new AtomicBoolean(false);
        this.isComplete = new AtomicBoolean(false);
        this.mName = name;
        this.mOriginPriority = priority;
        this.mPriority = priority;
        this.mModule = module;
        this.mUpgrade = upgrade;
    }

    private void completeJob() {
        isRunning.set(false);
        isComplete.set(true);
        mCompleteTime = SystemClock.uptimeMillis();
        reportThreadStatics();
    }

    public boolean canUpgrade() {
        return mUpgrade;
    }

    @Override
    public void cancel() {
        isCancelled.set(true);
    }

    // Higher priority and higher module sort first
    public int compareTo(BaseTask task) {
        if (mPriority != task.mPriority) {
            return mPriority > task.mPriority ? -1 : 1;
        }
        if (mModule != task.mModule) {
            return mModule > task.mModule ? -1 : 1;
        }
        // Tasks with equal priority and module compare as 0, so this method leaves their relative
        // order open.
        return 0;
    }

    public BaseTask enterExecute() {
        if (!isCancelled()) {
            isRunning.set(true);
            try {
                mExecuteTime = SystemClock.uptimeMillis();
                performExecute();
            } catch (Exception e) {
                NetDiskLog.e(TAG, getName() + " >>>>> error ", e);
            } finally {
                // This runs in finally, so a task that threw is still marked finished and
                // reported.
                completeJob();
            }
        } else {
            NetDiskLog.e(TAG, getName() + " >>>>> has cancel ed");
        }
        return this;
    }

    @Override
    public long getCreateToCompleteTime() {
        // Before the task completes, mCompleteTime is still 0, so this value is not an elapsed
        // time until then.
        return mCompleteTime - mTimeAdd;
    }

    @Override
    public long getCreateToExecuteTime() {
        return mExecuteTime - mTimeAdd;
    }

    @Override
    public long getExecuteToCompleteTime() {
        return mCompleteTime - mExecuteTime;
    }

    public int getModule() {
        return mModule;
    }

    public String getName() {
        return mName;
    }

    public int getOriginPriority() {
        return mOriginPriority;
    }

    public int getPriority() {
        return mPriority;
    }

    public boolean isCancelled() {
        return isCancelled.get();
    }

    @Override
    public boolean isComplete() {
        return isComplete.get();
    }

    public boolean isRunning() {
        return isRunning.get();
    }

    protected abstract void performExecute() throws Exception;

    protected abstract void reportThreadStatics();

    public void setModule(int module) {
        mModule = module;
    }

    public void setPriority(int priority) {
        // This resets both the original and the current priority, which discards any earlier
        // upgrade.
        mOriginPriority = priority;
        mPriority = priority;
    }

    void setTimeAdd(long timeAdd) {
        mTimeAdd = timeAdd;
    }

    public void setUpgrade(boolean upgrade) {
        mUpgrade = upgrade;
    }

    @Override
    public boolean upgrade(long currentTime) {
        // For example, a priority 0 task added at t=0 reaches 1 when checked at 20000, then 2 at
        // 40000, and rises no further because the cap is 2.
        if ((mUpgrade) && (mPriority < 2) && (currentTime - mTimeAdd >= 20000L)) {
            mPriority += 1;
            return true;
        }
        return false;
    }
}

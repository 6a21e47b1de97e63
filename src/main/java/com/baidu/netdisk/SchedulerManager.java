/*
 * Hands Job and BaseTask work to a PriorityScheduler and a TaskScheduler that come from a bound
 * service, and holds the work back while they are not available. Each schedule call checks the
 * stored scheduler; when it is null, the call starts a bind and stores the work in one of three
 * lists. The connection callback flushes those lists once the binder supplies the schedulers.
 * Public methods synchronize on the manager, and each list lock is always taken after the
 * manager's lock.
 */
package com.baidu.netdisk;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.baidu.netdisk.executor.job.Job;
import com.baidu.netdisk.executor.job.PriorityScheduler;
import com.baidu.netdisk.executor.task.BaseTask;
import com.baidu.netdisk.executor.task.TaskScheduler;
import com.baidu.netdisk.kernel.architecture.debug.NetDiskLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Binds the scheduler service and caches jobs until it is connected.
 */
public class SchedulerManager {
    /**
     * onServiceConnected uses the binder only if the binder object itself implements this
     * interface; any other binder leaves both schedulers unset, and cached work stays queued.
     */
    public interface ISchedulerBinder {
        PriorityScheduler getScheduler();

        TaskScheduler getTaskScheduler();
    }

    private static final String TAG = "SchedulerManager";

    /**
     * True once bindService has accepted the request, which stops later lookups from binding
     * again; only a disconnect resets it.
     */
    private boolean mBind = false;
    private Context mContext;
    /**
     * High, middle and low Jobs all land here while unbound, and the flush submits every one with
     * addJobWithHigh, so their requested priority is not kept.
     */
    private final ArrayList<Job> mSerialJobs;
    private final ArrayList<Job> mConcurrentJobs;
    private final List<BaseTask> mTasks;

    private PriorityScheduler mScheduler;
    private TaskScheduler mTaskScheduler;
    private Class<? extends Service> mServiceClass;
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof ISchedulerBinder) {
                ISchedulerBinder binder = (ISchedulerBinder) service;
                PriorityScheduler scheduler = binder.getScheduler();
                if (null != scheduler) {
                    setScheduler(scheduler);
                }
                TaskScheduler taskScheduler = binder.getTaskScheduler();
                if (taskScheduler != null) {
                    setTaskScheduler(taskScheduler);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only mScheduler is cleared here; resetting mBind lets the next schedule call bind
            // again.
            setScheduler(null);
            mBind = false;
        }
    };

    /**
     * cls must name a Service class, since it becomes the explicit Intent target for bindService.
     */
    public SchedulerManager(Context context, Class cls) {
        mContext = context;
        mServiceClass = cls;
        mSerialJobs = new ArrayList<>();
        mConcurrentJobs = new ArrayList<>();
        mTasks = new LinkedList<>();
    }

    private void bindNetdiskService() {
        if (!mBind) {
            try {
                Intent intent = new Intent(mContext, mServiceClass);
                // mBind is set only when bindService returns true, so a refused bind or a
                // SecurityException leaves it false and every later lookup retries.
                if (mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
                    mBind = true;
                }
            } catch (SecurityException e) {
                NetDiskLog.w(TAG, "bindService failed", e);
            }
        }
    }

    private void cacheConcurrentJob(Job job) {
        synchronized (mConcurrentJobs) {
            mConcurrentJobs.add(job);
        }
    }

    private void cacheJob(BaseTask task) {
        synchronized (mTasks) {
            mTasks.add(task);
        }
    }

    private void cacheSerialJob(Job job) {
        synchronized (mSerialJobs) {
            mSerialJobs.add(job);
        }
    }

    // 获取进程中的mScheduler，为null的话就绑定服务
    private PriorityScheduler getScheduler() {
        if (mScheduler != null) {
            return mScheduler;
        }
        bindNetdiskService();
        return null;
    }

    private TaskScheduler getTaskScheduler() {
        if (mTaskScheduler != null) {
            return mTaskScheduler;
        } else {
            bindNetdiskService();
            return null;
        }
    }

    private synchronized void setScheduler(PriorityScheduler scheduler) {
        if (scheduler == null) {
            mScheduler = null;
            return;
        }
        mScheduler = scheduler;

        // Serial jobs are flushed before concurrent ones, each list in arrival order. This runs
        // from the connection callback under the manager's lock, so no schedule call can cache a
        // job between its check of mScheduler and this flush.
        synchronized (mSerialJobs) {
            for (Job job : mSerialJobs) {
                mScheduler.addJobWithHigh(job);
            }
            mSerialJobs.clear();
        }

        synchronized (mConcurrentJobs) {
            for (Job job : mConcurrentJobs) {
                mScheduler.addJobWithConcurrent(job);
            }
            mConcurrentJobs.clear();
        }
    }

    /**
     * Submits cached BaseTasks in the order they were cached, the same way setScheduler flushes
     * Jobs.
     */
    private synchronized void setTaskScheduler(TaskScheduler scheduler) {
        if (scheduler == null) {
            mTaskScheduler = null;
            return;
        }
        mTaskScheduler = scheduler;
        synchronized (mTasks) {
            for (BaseTask task : mTasks) {
                mTaskScheduler.submit(task);
            }
            mTasks.clear();
        }
    }

    /**
     * While not connected this returns false and starts a bind, so false can also mean the queue
     * state is unknown.
     */
    public synchronized boolean isMiddleQueueEmpty() {
        PriorityScheduler scheduler = getScheduler();
        if (scheduler != null) {
            return scheduler.isMiddleQueueEmpty();
        }
        return false;
    }

    /**
     * 会先到  getScheduler  看mScheduler 是否为空；如果 mScheduler 不为空  调用 addJobWithConcurrent ，否则调用 cacheConcurrentJob
     */
    public synchronized void scheduleConcurrentJob(Job job) {

        PriorityScheduler scheduler = getScheduler();
        if (scheduler != null) {
            scheduler.addJobWithConcurrent(job);
        } else {
            cacheConcurrentJob(job);
        }
    }

    public synchronized void scheduleHighJob(Job job) {
        PriorityScheduler scheduler = getScheduler();
        if (scheduler != null) {
            scheduler.addJobWithHigh(job);
        } else {
            cacheSerialJob(job);
        }
    }

    /**
     * BaseTask priorities are numbers: 2 here, 1 in scheduleMiddleJob and 0 in scheduleLowJob. All
     * three then go through scheduleJob.
     */
    public synchronized void scheduleHighJob(BaseTask baseTask) {
        if (baseTask != null) {
            baseTask.setPriority(2);
            scheduleJob(baseTask);
        }
    }

    /**
     * A null task is logged and dropped; any other task is submitted at once or cached until
     * setTaskScheduler flushes it.
     */
    public synchronized void scheduleJob(BaseTask task) {
        if (task == null) {
            NetDiskLog.d(TAG, "scheduleJob with a null job!!!");
            return;
        }
        TaskScheduler taskScheduler = getTaskScheduler();
        if (taskScheduler != null) {
            taskScheduler.submit(task);
        } else {
            cacheJob(task);
        }
    }

    public synchronized void scheduleLowJob(Job job) {
        PriorityScheduler scheduler = getScheduler();
        if (scheduler != null) {
            scheduler.addJobWithLow(job);
        } else {
            cacheSerialJob(job);
        }
    }

    public synchronized void scheduleLowJob(BaseTask task) {
        if (task != null) {
            task.setPriority(0);
            scheduleJob(task);
        }
    }

    public synchronized void scheduleMiddleJob(Job job) {
        PriorityScheduler scheduler = getScheduler();
        if (scheduler != null) {
            scheduler.addJobWithMiddle(job);
        } else {
            cacheSerialJob(job);
        }
    }

    public synchronized void scheduleMiddleJob(BaseTask baseTask) {
        if (baseTask != null) {
            baseTask.setPriority(1);
            scheduleJob(baseTask);
        }
    }
}

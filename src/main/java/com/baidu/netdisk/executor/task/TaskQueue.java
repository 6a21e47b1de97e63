package com.baidu.netdisk.executor.task;

import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Priority queue whose waiting BaseTask elements gain priority over time.
 */
public class TaskQueue<E> extends PriorityBlockingQueue<E> {
    private TaskQueue<E>.UpgradeTask mUpgradeTask;

    public TaskQueue() {
        init();
    }

    private void init() {
        mUpgradeTask = new UpgradeTask();
        // First pass after 20 s, then every 20 s on one thread per queue.
        Executors.newScheduledThreadPool(1).scheduleAtFixedRate(mUpgradeTask, 20000L, 20000L, TimeUnit.MILLISECONDS);
    }

    private class UpgradeTask implements Runnable {
        public void run() {
            long currentTime = System.currentTimeMillis();
            // Non-BaseTask elements are left unchanged. The iterator walks a copy, and an upgraded
            // task still waiting is put in again so the heap orders it by its new priority.
            Iterator<E> taskIterator = iterator();
            while (taskIterator.hasNext()) {
                E task = taskIterator.next();
                if ((task instanceof BaseTask) && ((BaseTask) task).upgrade(currentTime) && remove(task)) {
                    add(task);
                }
            }
        }
    }
}

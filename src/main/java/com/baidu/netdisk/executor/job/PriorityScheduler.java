package com.baidu.netdisk.executor.job;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs added jobs in order of arrival on a few daemon worker threads, once start has been called.
 */
public class PriorityScheduler {

    private static final int WORKERS = 3;

    private final BlockingQueue<Job> mLowJobs = new LinkedBlockingQueue<>();

    public void start() {
        for (int i = 0; i < WORKERS; i++) {
            Thread worker = new Thread(() -> {
                while (true) {
                    try {
                        mLowJobs.take().run();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, "PriorityScheduler-" + i);
            worker.setDaemon(true);
            worker.start();
        }
    }

    public void addJobWithLow(Job job) {
        mLowJobs.add(job);
    }
}

package com.baidu.netdisk.executor.job;

/**
 * A unit of work the scheduler runs on one of its worker threads.
 */
public abstract class Job implements Runnable {

    protected final String mName;

    public Job(String name) {
        mName = name;
    }
}

package com.dradetor.framework.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the screens' background work (chat and group calls) on a shared pool of threads.
 */
public final class TaskExecutor {

    private static TaskExecutor instance;

    /**
     * A cached pool starts a new thread whenever all threads are busy, with no upper bound, and
     * ends threads that stay idle.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        // Tasks may run at the same time and in no fixed order.
        pool.execute(task);
    }
}

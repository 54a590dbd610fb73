/*
 * A process-wide singleton wrapping one single-thread executor, so tasks run one at a time in the
 * order they are submitted.
 */
package com.yixia.deliver.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计任务在单个后台线程上依次执行
 */
public class TaskExecutor {

    /**
     * The volatile keyword lets the double-checked lock in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile TaskExecutor instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}

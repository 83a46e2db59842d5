/*
 * Runs tasks on one lazily created cached thread pool held in a static field. shutdownExecutor
 * stops that pool, and the next execute call builds a fresh one.
 */
package com.apps.tens.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtils {

    private static ExecutorService executor;

    public static void shutdownExecutor(boolean now) {
        if (executor != null && !executor.isShutdown()) {
            if (now) {
                executor.shutdownNow();
            } else {
                executor.shutdown();
            }
        }
    }

    private static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ExecutorUtils.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }

        return executor;
    }

    public static void execute(Runnable runnable) {
        // Dropping a shut-down pool lets getExecutor create a new one, so submit does not reject
        // the task.
        if (executor != null && executor.isShutdown()) {
            executor = null;
        }

        getExecutor().submit(runnable);
    }

}

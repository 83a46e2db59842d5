/*
 * Runs tasks on one lazily created, process-wide cached thread pool. execute() drops a pool that
 * shutdown() has stopped, so the next task gets a fresh pool.
 */
package platform.mediapicker.nf;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件描述：后台线程
 */
public class BackgroundExecutor {
    private static ExecutorService executor;

    /**
     * 执行
     * @param runnable runnable
     */
    public static void execute(Runnable runnable) {
        // Without this reset, submit on a shut-down pool would throw RejectedExecutionException.
        if (executor != null && executor.isShutdown()) {
            executor = null;
        }
        // Called only to fill the static field; the returned value is ignored here.
        getExecutor();
        executor.submit(runnable);
    }

    public static void shutdown(boolean shutdownNow) {
        if (executor != null && !executor.isShutdown()) {
            if (shutdownNow) {
                executor.shutdownNow();
            } else {
                executor.shutdown();
            }
        }
    }

    private static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (BackgroundExecutor.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        return executor;
    }
}

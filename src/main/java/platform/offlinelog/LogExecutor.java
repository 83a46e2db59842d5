/*
 * Lazily created singleton that runs logging tasks on a small background pool.
 */
package platform.offlinelog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class LogExecutor {
    private Executor executor;
    private static volatile LogExecutor instance;

    private LogExecutor() {
        // One core thread; a second starts only when the 20-slot queue is full, and with both busy
        // and 20 waiting, the next task is dropped silently.
        executor = new ThreadPoolExecutor(1, 2,
                10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(20),
                Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());
    }

    public static LogExecutor getInstance() {
        if(instance == null) {
            synchronized (LogExecutor.class) {
                if(instance == null) {
                    instance = new LogExecutor();
                }
            }
        }

        return instance;
    }

    public void execute(Runnable r) {
        // Null tasks are ignored, and submit errors are printed rather than thrown to the caller.
        if(r != null) {
            try {
                executor.execute(r);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Provides one process-wide executor: a fixed pool of two threads with an unbounded queue, wrapped
 * so callers cannot resize or reconfigure it.
 */
package app.core;

import concurrent.PoolThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundExecutors {

    /**
     * Shared pool of two threads whose idle threads time out after 60 seconds.
     */
    public static final ExecutorService EXECUTOR;

    static {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), new PoolThreadFactory());
        // Lets even the two core threads exit after 60 idle seconds, so the pool holds no threads
        // while unused.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        EXECUTOR = Executors.unconfigurableExecutorService(threadPoolExecutor);
    }
}

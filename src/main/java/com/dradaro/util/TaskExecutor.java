/*
 * Process-wide thread pool behind the static execute and removeTask, with 5 core threads, up to
 * 100 threads, a bounded queue of 10, and threads named by NamedThreadFactory.
 */
package com.dradaro.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public final class TaskExecutor {
    private static int corePoolSize = 5;

    private static int maxPoolSize = 100;

    private static int keepAliveTime = 10000;

    private static BlockingQueue workQueue = new ArrayBlockingQueue(10);

    private static ThreadFactory threadFactory = new NamedThreadFactory();

    /**
     * ThreadPoolExecutor fills core threads first, then the queue, then adds threads up to the
     * maximum. Tasks 1 to 5 get core threads, 6 to 15 wait in the queue, and 16 to 110 start
     * threads 6 to 100; a 111th task while all are busy is rejected with
     * RejectedExecutionException. keepAliveTime is read in seconds, so idle extra threads live
     * 10000 s.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
            keepAliveTime, TimeUnit.SECONDS, workQueue, threadFactory);

    /** 
     * 执行指定任务
     * @param runnable Runnable类型的任务 
     */
    public static void execute(final Runnable runnable) {
        executor.execute(runnable);
    }
    
    /** 
     * 从当前线程池中移除指定任务
     * @param runnable Runnable类型的任务
     * @return 移除成功与否
     * @throws InterruptedException 线程可能在等待中被打断
     */
    public static boolean removeTask(final Runnable runnable) throws InterruptedException {
        // remove succeeds only for tasks still waiting in the queue; for a task already running it
        // returns false.
        return executor.remove(runnable);
    }
}

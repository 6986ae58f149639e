/*
 * Creates threads named "myThreadPool thread:" plus a counter starting at 0; the AtomicInteger
 * gives each concurrent call a distinct number.
 */
package com.dradaro.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
    
    private final AtomicInteger threadCount = new AtomicInteger();
    
    @Override
    public final Thread newThread(final Runnable runnable) {
        return new Thread(runnable, "myThreadPool thread:" + threadCount.getAndIncrement());
    }
}

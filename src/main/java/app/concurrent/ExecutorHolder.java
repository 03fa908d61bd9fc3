/*
 * Builds three executors that share one thread factory: a priority pool of twice the processor
 * count plus one threads, a two-thread priority pool, and a SerialExecutor. For example, 8
 * processors give 17 threads.
 */
package app.concurrent;

import provider.SerialExecutor;

public final class ExecutorHolder {
    public static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;

    public final PriorityExecutor cpuExecutor;
    public final PriorityExecutor ioExecutor;
    public final SerialExecutor serialExecutor;

    public ExecutorHolder() {
        PriorityThreadFactory threadFactory = new PriorityThreadFactory();
        this.cpuExecutor = new PriorityExecutor(POOL_SIZE, threadFactory);
        this.ioExecutor = new PriorityExecutor(2, threadFactory);
        this.serialExecutor = new SerialExecutor(1);
    }
}

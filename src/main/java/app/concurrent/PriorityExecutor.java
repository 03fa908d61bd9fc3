/*
 * A fixed-size thread pool whose PriorityBlockingQueue orders waiting work by
 * PriorityFutureTask.compareTo. submit casts each Runnable to PriorityTask, so any other Runnable
 * throws ClassCastException. It then wraps the task and queues it through execute, which runs it
 * or queues it by priority.
 */
package app.concurrent;

import jobs.PriorityTask;

import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PriorityExecutor extends ThreadPoolExecutor {
    public PriorityExecutor(int corePoolSize, PriorityThreadFactory threadFactory) {
        super(corePoolSize, corePoolSize, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(), threadFactory);
    }

    @Override
    public final Future submit(Runnable runnable) {
        PriorityFutureTask task = new PriorityFutureTask((PriorityTask) runnable);
        execute(task);
        return task;
    }
}

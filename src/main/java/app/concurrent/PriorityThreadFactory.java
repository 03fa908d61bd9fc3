/*
 * Each new thread runs a ThreadRunnable that wraps the given runnable together with this factory.
 */
package app.concurrent;

import tasks.ThreadRunnable;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(new ThreadRunnable(this, 21, runnable));
    }
}

/*
 * Wraps a PriorityTask as a FutureTask with a null result, so PriorityExecutor's priority queue
 * can compare entries. Different priorities are ordered through PriorityUtils.rank. Equal
 * priorities compare by sequence: sequence 3 against 5 gives -2, so 3 runs first.
 */
package app.concurrent;

import jobs.PriorityTask;

import ordering.PriorityUtils;

import java.util.concurrent.FutureTask;

public final class PriorityFutureTask extends FutureTask implements Comparable {
    public final PriorityTask task;
    public PriorityFutureTask(PriorityTask priorityTask) {
        super(priorityTask, null);
        this.task = priorityTask;
    }

    // Higher-ranked priorities sort first; equal priorities keep their sequence order.
    @Override
    public final int compareTo(Object obj) {
        PriorityFutureTask other = (PriorityFutureTask) obj;
        int priority = this.task.priority;
        int otherPriority = other.task.priority;
        if (priority == otherPriority) {
            return this.task.sequence - other.task.sequence;
        }
        return PriorityUtils.rank(otherPriority) - PriorityUtils.rank(priority);
    }
}

package unnamed;

import java.util.ArrayList;

/** A queue of the task runner: at most one active task, the others ordered by time. */
public final class TaskQueue {
    public final TaskRunner runner;
    public final String name;
    public Task activeTask;
    public final ArrayList<Task> futureTasks = new ArrayList<>();
    public boolean cancelRequested;
    public boolean shutdown;

    public TaskQueue(TaskRunner runner, String name) {
        this.runner = runner;
        this.name = name;
    }

    /** Puts the task in time order; an earlier time already set for it stays. */
    public boolean reschedule(Task task, long delayNanos, boolean recurrence) {
        task.queue = this;
        long executeNanoTime = System.nanoTime() + delayNanos;
        int existing = futureTasks.indexOf(task);
        if (existing != -1) {
            if (task.nextExecuteNanoTime <= executeNanoTime) {
                return false;
            }
            futureTasks.remove(existing);
        }
        task.nextExecuteNanoTime = executeNanoTime;
        int index = 0;
        while (index < futureTasks.size() && futureTasks.get(index).nextExecuteNanoTime <= executeNanoTime) {
            index++;
        }
        futureTasks.add(index, task);
        return index == 0;
    }

    /** Drops the scheduled tasks and asks the active one not to run again. */
    public void cancelAll() {
        if (activeTask != null) {
            cancelRequested = true;
        }
        futureTasks.clear();
    }
}

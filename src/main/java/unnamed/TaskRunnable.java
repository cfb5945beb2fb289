/*
 * Drains the runner's due tasks: under the runner's lock it takes the next task from awaitTask,
 * runs it, and returns once awaitTask gives null.
 */
package unnamed;

/** Kind 6: runs the runner's due tasks until none is left. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final TaskRunner runner;

    public TaskRunnable(int kind, TaskRunner runner) {
        this.kind = kind;
        this.runner = runner;
    }

    @Override
    public void run() {
        while (true) {
            Task task;
            synchronized (runner) {
                task = runner.awaitTask();
            }
            if (task == null) {
                return;
            }
            // Runs outside the synchronized block, so the runner's lock is free while the task
            // works.
            runner.runTask(task);
        }
    }
}

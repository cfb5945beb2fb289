package unnamed;

/** A connection pool whose clean-up runs on a queue of the task runner. */
public final class ConnectionPoolImpl {
    public final TaskQueue cleanupQueue;

    public ConnectionPoolImpl(TaskRunner taskRunner) {
        this.cleanupQueue = taskRunner.newQueue();
    }
}

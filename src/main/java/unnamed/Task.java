package unnamed;

/** A task of a queue; runOnce returns the delay before the next run, or -1 for none. */
public abstract class Task {
    public final String name;
    public TaskQueue queue;
    public long nextExecuteNanoTime = -1L;

    protected Task(String name) {
        this.name = name;
    }

    public abstract long runOnce();
}

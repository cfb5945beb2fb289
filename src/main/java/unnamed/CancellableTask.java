package unnamed;

/** A task that is resumed once, with a value or a FailureResult. */
public final class CancellableTask {
    private Object state = new Incomplete();

    public synchronized Object getState() {
        return state;
    }

    public synchronized void resumeWith(Object result) {
        if (state instanceof Incomplete) {
            state = result;
        }
    }
}

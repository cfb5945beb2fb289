package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

/** A timeout that an operation enters and exits; exit tells whether the time ran out meanwhile. */
public class AsyncTimeout extends BaseTimeout {
    private long enteredNanoTime;
    private boolean inQueue;

    public void enter() {
        if (inQueue) {
            throw new IllegalStateException("Unbalanced enter/exit");
        }
        inQueue = true;
        enteredNanoTime = System.nanoTime();
    }

    public boolean exit() {
        if (!inQueue) {
            return false;
        }
        inQueue = false;
        long now = System.nanoTime();
        boolean timedOut = timeoutNanos() != 0L && now - enteredNanoTime >= timeoutNanos();
        return timedOut || hasDeadline() && deadlineNanoTime() - now <= 0;
    }

    public IOException newTimeoutException(IOException cause) {
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }
}

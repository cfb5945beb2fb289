/*
 * Wraps another BaseTimeout and passes each overridden deadline and timeout call straight to it.
 * Nothing is stored here besides the delegate, so all state lives in the wrapped object.
 */
package unnamed;

import java.io.InterruptedIOException;

public final class ForwardingTimeout extends BaseTimeout {

    /**
     * This field is public and not final, so it can be swapped after construction. Each call reads
     * it at call time.
     */
    public BaseTimeout delegate;

    public ForwardingTimeout(BaseTimeout delegate) {
        this.delegate = delegate;
    }

    @Override
    public final BaseTimeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public final BaseTimeout clearTimeout() {
        return this.delegate.clearTimeout();
    }

    @Override
    public final long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    @Override
    public final BaseTimeout deadlineNanoTime(long deadlineNanoTime) {
        // The delegate's own return value is passed back, not this wrapper, so chained calls
        // continue on the delegate.
        return this.delegate.deadlineNanoTime(deadlineNanoTime);
    }

    @Override
    public final boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public final void throwIfReached() throws InterruptedIOException {
        this.delegate.throwIfReached();
    }

    /* Timeout given in milliseconds. */
    @Override
    public final BaseTimeout timeoutMillis(long timeout) {
        return this.delegate.timeoutMillis(timeout);
    }
}

package unnamed;

/** A completion with a failure; handled tells whether it was already dealt with. */
public class Failure {
    public final Throwable cause;
    public final boolean handled;

    public Failure(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }
}

/*
 * Each helper always throws IllegalStateException, so a caller can end an impossible branch in one
 * call.
 */
package unnamed;

/** Failures of internal checks. */
public abstract class ErrorLog {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void unreachable() {
        throw new IllegalStateException("Unreachable");
    }
}

package unnamed;

/** A failure to read a code; stack traces are filled only when asked for. */
public abstract class ScanException extends Exception {
    public static boolean withStackTrace = false;

    protected ScanException(Throwable cause) {
        super(cause);
    }
}

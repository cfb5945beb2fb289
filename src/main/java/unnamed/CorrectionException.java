package unnamed;

/** The code words have more errors than can be corrected. */
public final class CorrectionException extends Exception {
    public CorrectionException(Throwable cause) {
        super(cause);
    }
}

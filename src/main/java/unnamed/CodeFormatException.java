package unnamed;

/** The code was found but its contents do not decode. */
public final class CodeFormatException extends ScanException {
    public static final CodeFormatException INSTANCE = new CodeFormatException(null);

    public CodeFormatException(Throwable cause) {
        super(cause);
    }

    public static CodeFormatException getInstance() {
        return withStackTrace ? new CodeFormatException(null) : INSTANCE;
    }
}

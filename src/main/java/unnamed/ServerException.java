package unnamed;

/** A non-2xx answer of the server, with its status code and message. */
public final class ServerException extends Exception {
    public final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }
}

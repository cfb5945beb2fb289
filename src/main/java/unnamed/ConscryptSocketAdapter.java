package unnamed;

/** Handles Conscrypt's TLS sockets. */
public final class ConscryptSocketAdapter implements SocketAdapter {
}

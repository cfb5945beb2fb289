package unnamed;

/** Platform-specific handling of a TLS socket. */
public interface SocketAdapter {
}

package unnamed;

import javax.net.ssl.SSLSocket;

/** Tells which TLS sockets an adapter supports and makes the adapter. */
public interface SocketAdapterFactory {
    boolean isSupported(SSLSocket sslSocket);

    SocketAdapter createSocketAdapter(SSLSocket sslSocket);
}

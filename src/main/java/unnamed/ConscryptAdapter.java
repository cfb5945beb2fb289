/*
 * Accepts an SSL socket only when ConscryptSupport.AVAILABLE is set and Conscrypt recognises the
 * socket. It then returns a new ConscryptSocketAdapter, which is built without that socket.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptAdapter implements SocketAdapterFactory {

	@Override
	public final boolean isSupported(SSLSocket sslSocket) {
		return ConscryptSupport.AVAILABLE && Conscrypt.isConscrypt(sslSocket);
	}

	@Override
	public final SocketAdapter createSocketAdapter(SSLSocket sslSocket) {
		return new ConscryptSocketAdapter();
	}
	
}

package unnamed

/** The connection state, with the error message in HATA. */
data class ConnectionStatus(@JvmField val state: ConnectionState, @JvmField val message: String?)

package unnamed

/** The service's connection to the server. */
enum class ConnectionState { BAGLANIYOR, BAGLI, HATA }

/*
 * Defines adapter operations: checking support for an SSLSocket and availability, setting ALPN
 * protocols with an optional hostname, and reading the negotiated protocol, possibly null.
 */
package app.core

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * ALPN socket support.
 */
interface AlpnSocketAdapter {
  fun isSupported(sslSocket: SSLSocket): Boolean

  fun isAvailable(): Boolean

  fun configureProtocols(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<@JvmSuppressWildcards Protocol>
  )

  fun getApplicationProtocol2(sslSocket: SSLSocket): String?
}

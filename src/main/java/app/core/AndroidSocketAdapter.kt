/*
 * Lets OkHttp run TLS on Android API 29 and later through the platform SSLSockets API. a() hands
 * out an adapter only when b() confirms Android at SDK 29 or higher. Before the handshake,
 * configureTlsExtensions turns on session tickets and sets the ALPN names, and afterwards
 * getSelectedProtocol reads the protocol that was negotiated.
 */
package app.core

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter

@SuppressLint("NewApi")
class AndroidSocketAdapter : SocketAdapter {

  companion object {
    fun a(): SocketAdapter? = if (b()) AndroidSocketAdapter() else null

    fun b(): Boolean = Platform.isAndroid && Build.VERSION.SDK_INT >= 29
  }

  override fun matchesSocket(sslSocket: SSLSocket) : Boolean {
    return SSLSockets.isSupportedSocket(sslSocket)
  }

  override fun isSupported(): Boolean = Companion.b()

   override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    val alpnResult = sslSocket.applicationProtocol

    // An empty ALPN result means no protocol was agreed, so it is reported as null, the same as a
    // missing one.
    if (alpnResult == null || alpnResult == "")
      return null

    return alpnResult
  }

  override fun configureTlsExtensions(
     sslSocket: SSLSocket,
     hostname: String?,
     protocols: List<Protocol>
  ) {
    try {
      SSLSockets.setUseSessionTickets(sslSocket, true)

      val sslParameters = sslSocket.sslParameters

      sslParameters.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
      // The sslParameters getter hands back a copy, so the ALPN change takes effect only once the
      // copy is set back on the socket.
      sslSocket.sslParameters = sslParameters
    } catch (iae: IllegalArgumentException) {
      throw IOException("Android internal error", iae)
    }
  }
}

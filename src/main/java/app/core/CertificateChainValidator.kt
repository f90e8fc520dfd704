/*
 * Adapts OkHttp's chain cleaning to Android's X509TrustManagerExtensions. clean passes the peer
 * chain and host name to checkServerTrusted and returns the verified chain it yields, turning a
 * trust failure into SSLPeerUnverifiedException. buildIfSupported returns null when the extensions
 * cannot wrap the given trust manager.
 */
package app.core

import android.net.http.X509TrustManagerExtensions

import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.CertificateChainCleaner

class CertificateChainValidator(
    private val trustManager: X509TrustManager,
    private val extensions: X509TrustManagerExtensions,
) : CertificateChainCleaner() {
    @Throws(SSLPeerUnverifiedException::class)
    override fun clean(chain: List<Certificate>, hostname: String): List<Certificate> {
        try {
            return extensions.checkServerTrusted(
                chain.map { it as X509Certificate }.toTypedArray(),
                "RSA",
                hostname
            )
        } catch (ce: CertificateException) {
            throw SSLPeerUnverifiedException(ce.message).initCause(ce)
        }
    }

    /**
     * Equality uses the identity of the wrapped trust manager, matching hashCode, so two
     * validators over the same manager compare equal.
     */
    override fun equals(other: Any?) = other is CertificateChainValidator && other.trustManager === this.trustManager

    override fun hashCode() = System.identityHashCode(trustManager)

    companion object {
        // X509TrustManagerExtensions throws IllegalArgumentException for a trust manager it cannot
        // handle, and that case maps to null.
        fun buildIfSupported(trustManager: X509TrustManager): CertificateChainValidator? {
            return try {
                CertificateChainValidator(trustManager, X509TrustManagerExtensions(trustManager))
            } catch (_: IllegalArgumentException) {
                null
            }
        }
    }
}

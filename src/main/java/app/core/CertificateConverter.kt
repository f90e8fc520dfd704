package app.core

import java.security.cert.X509Certificate

/**
 * Maps a certificate to another certificate.
 */
public fun interface CertificateConverter {

    /**
     * Converts the provided certificate.
     *
     * @param certificate The source certificate
     * @return The converted certificate
     */
    public fun convert(certificate: X509Certificate): X509Certificate
}

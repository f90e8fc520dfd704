package app.core

import android.net.Uri

/**
 * Rewrites matching URIs to fd:// URIs that carry the original path.
 */
object UriResolver {
    fun toFdUri(uri: Uri): Uri {
        if (!UriChecks.isContentUri(uri)) {
            return uri
        }

        val facade = FileAccessFacade
        return if (facade.isMediaUri(uri)) {
            Uri.parse("fd://${uri.path}")
        } else {
            uri
        }
    }
}

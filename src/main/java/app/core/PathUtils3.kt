/*
 * Passes path normalising and decoding unchanged to PathUtils4.
 */
package app.core

object PathUtils3 {
    fun normalizePath(path: String?): String? {
        return PathUtils4.normalizePath(path)
    }

    fun decodePath(path: String?): String? {
        return PathUtils4.decode(path)
    }
}

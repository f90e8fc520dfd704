/*
 * Splits a path into a root and its remaining name segments, using the platform separator.
 * findRootLength decides how many leading characters make up the root. toPathComponents cuts the
 * path at that point and wraps the root and each later piece in a File.
 */
package app.core

import java.io.File

internal object PathUtils2 {
    // Find the length of the root portion of the path.
    private fun findRootLength(path: String): Int {
        val separator = File.separatorChar
        val index = path.indexOf(separator)
        return when {
            index == 0 -> {
                // Check for UNC path
                if (path.length > 1 && path[1] == separator) {
                    val nextIndex = path.indexOf(separator, 2)
                    if (nextIndex >= 0) {
                        val nextNextIndex = path.indexOf(separator, nextIndex + 1)
                        // For "//server/share/x" this covers "//server/share/". Without a third
                        // separator the whole path becomes the root.
                        if (nextNextIndex >= 0) nextNextIndex + 1 else path.length
                    } else {
                        1
                    }
                } else {
                    1
                }
            }
            index > 0 && path[index - 1] == ':' -> index + 1
            index == -1 && path.contains(':') -> path.length // Drive letter
            else -> 0
        }
    }

    @JvmStatic
    fun toPathComponents(file: File): FilePathComponents {
        val absolutePath = file.path
        // On Unix, "/a/b" has its first separator at 0 and a non-separator second character, so
        // the root is "/" and the segments are "a" and "b". For the relative path "a/b" the root
        // length is 0, so the root is File("").
        val rootLength = findRootLength(absolutePath)
        val root = absolutePath.substring(0, rootLength)
        val segments = absolutePath
            .substring(rootLength)
            .let { path ->
                if (path.isEmpty()) emptyList()
                else path.split(File.separatorChar).map { File(it) }
            }

        return FilePathComponents(File(root), segments)
    }
}

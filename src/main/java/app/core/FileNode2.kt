/*
 * Holds one file or directory path with optional metadata, where times default to -1 and size to
 * null when not given. Callers fill in the child paths.
 */
package app.core

import okio.Path

// Custom class for file or directory
class FileNode2(
    val canonicalPath: Path,
    private val directory: Boolean = false,
    private val comment: String = "",
    private val created: Long = -1L,
    private val accessed: Long = -1L,
    val lastModified: Long = -1L,
    private val mode: Int = -1,
    val size: Long? = null,
    val lastAccessed: Long = -1L
) {
    val children = mutableListOf<Path>()

    val isDirectory: Boolean
        get() = directory
}

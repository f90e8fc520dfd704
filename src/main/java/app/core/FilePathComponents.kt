package app.core

import java.io.File

/**
 * Represents decomposed path components for a file.
 *
 * @property root The root directory.
 * @property segments The individual path segments.
 */
data class FilePathComponents(
    val root: File,
    val segments: List<File>,
) {
    /**
     * Counts only the segments; the root is not included.
     */
    val segmentCount: Int get() = segments.size
}

/*
 * A LINK-type AbstractFile whose size is stored in lastModified.
 */
package app.core

class LinkItem(
    val url: String,
    val title: String,
    val size: Long,
) : AbstractFile(title, url, ServerType.LINK) {

    init {
        lastModified = size
    }
}

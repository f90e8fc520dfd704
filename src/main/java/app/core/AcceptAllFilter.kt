/*
 * Filter whose accept returns true for every item, null included.
 */
package app.core

class AcceptAllFilter : FileFilter2 {
    override fun accept(item: FileItem?): Boolean = true
}

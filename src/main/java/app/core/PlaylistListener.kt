package app.core

/**
 * Told by PlaylistManager whether the current item has a previous and a next item.
 */
interface PlaylistListener {
    fun onNavigationStateChanged(hasPrevious: Boolean, hasNext: Boolean)
}

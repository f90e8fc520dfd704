package app.core

import android.content.Context
import android.content.res.Configuration

/**
 * Orientation check for the player's ad layouts.
 */
object Orientations {
    fun isPortrait(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

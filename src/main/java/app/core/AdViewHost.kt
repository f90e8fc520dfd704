/*
 * Lifecycle contract for an ad holder: attach it into a container, then resume, pause and destroy
 * it.
 */
package app.core

import android.view.ViewGroup

interface AdViewHost {
    fun attach(container: ViewGroup)
    fun onResume()
    fun onPause()
    fun destroy()
}

/*
 * Declares two callbacks: one receives a selected Fragment, the other takes no arguments.
 */
package app.core

import androidx.fragment.app.Fragment

interface FragmentListener {

    fun onFragmentSelected(fragment: Fragment)

    fun onDismiss()
}

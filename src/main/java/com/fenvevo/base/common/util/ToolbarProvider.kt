package com.fenvevo.base.common.util

import androidx.fragment.app.Fragment

/**
 * Returns [ToolbarProvider] instance from current Fragment requireActivity
 * or closest parent fragment.
 *
 * @return [ToolbarProvider] or null if Activity is not implementing [ToolbarProvider]
 */
fun Fragment.findToolbarProvider(): ToolbarProvider? {
    // Throws if detached; the activity is checked before this fragment and its parents.
    val activity = requireActivity()
    return when {
        activity is ToolbarProvider -> activity
        this is ToolbarProvider -> this
        else -> parentFragment?.findToolbarProvider()
    }
}

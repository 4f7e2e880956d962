package com.fenvevo.base.common.util

import androidx.fragment.app.Fragment

/**
 * Returns [InsetProvider] instance from current Fragment requireActivity
 * or closest parent fragment.
 *
 * @return [InsetProvider] or null if neither the Activity nor the Fragment chain implements [InsetProvider]
 */
fun Fragment.findInsetProvider(): InsetProvider? {
    // Throws if the fragment is not attached, even when a parent fragment could answer.
    val activity = requireActivity()
    return when {
        // The activity wins over this fragment, so the fragment chain is only searched when the
        // activity is not a provider.
        activity is InsetProvider -> activity
        this is InsetProvider -> this
        else -> parentFragment?.findInsetProvider()
    }
}

package com.fenvevo.base.common.extensions

import android.content.Context
import dagger.hilt.android.EarlyEntryPoints
import toothpick.config.Binding
import toothpick.config.Module

/**
 * A [Module] extension function that binds [T] to a provider resolving it from Hilt's early entry point [E].
 */
inline fun <reified T : Any, reified E : Any> Module.bindWithHiltProviderInstance(
    context: Context,
    crossinline func: E.() -> T,
): Binding<T>.BoundStateForProviderInstanceBinding =
    bind(T::class.java).toProviderInstance {
        // The entry point is resolved on every provider call, so Hilt's early component must exist
        // before Toothpick asks for T.
        EarlyEntryPoints.get(context, E::class.java).func()
    }

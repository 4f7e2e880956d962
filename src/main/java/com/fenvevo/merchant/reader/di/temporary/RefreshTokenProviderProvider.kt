/*
 * Gives Toothpick a RefreshTokenProvider from Hilt: each get() fetches IdentityHiltEntryPoint
 * through EarlyEntryPoints and returns tokenRefreshProvider() cast to T, so T must be
 * RefreshTokenProvider.
 */
package com.fenvevo.merchant.reader.di.temporary

import android.content.Context
import dagger.hilt.android.EarlyEntryPoints
import javax.inject.Provider

class RefreshTokenProviderProvider<T>(private val context: Context) : Provider<T> {
    override fun get(): T {
        val hiltEntryPoint = EarlyEntryPoints.get(
            context,
            ToothpickTempReaderIdentityModule.IdentityHiltEntryPoint::class.java
        )
        return hiltEntryPoint.tokenRefreshProvider() as T
    }
}

/*
 * Gives Toothpick an AuthRepository from Hilt: each get() fetches IdentityHiltEntryPoint through
 * EarlyEntryPoints and returns authRepository() cast to T, which must therefore be AuthRepository.
 */
package com.fenvevo.merchant.reader.di.temporary

import android.content.Context
import dagger.hilt.android.EarlyEntryPoints
import javax.inject.Provider

class AuthRepositoryProvider<T>(private val context: Context) : Provider<T> {
    override fun get(): T {
        val hiltEntryPoint = EarlyEntryPoints.get(
            context,
            ToothpickTempReaderIdentityModule.IdentityHiltEntryPoint::class.java
        )
        return hiltEntryPoint.authRepository() as T
    }
}

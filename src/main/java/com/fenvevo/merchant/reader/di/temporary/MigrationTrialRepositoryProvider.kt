/*
 * Gives Toothpick a MigrationTrialRepository from Hilt: each get() fetches IdentityHiltEntryPoint
 * through EarlyEntryPoints and returns migrationTrialRepository() cast to T, so T must match that
 * type.
 */
package com.fenvevo.merchant.reader.di.temporary

import android.content.Context
import dagger.hilt.android.EarlyEntryPoints
import javax.inject.Provider

class MigrationTrialRepositoryProvider<T>(private val context: Context) : Provider<T> {
    override fun get(): T {
        val hiltEntryPoint = EarlyEntryPoints.get(
            context,
            ToothpickTempReaderIdentityModule.IdentityHiltEntryPoint::class.java
        )
        return hiltEntryPoint.migrationTrialRepository() as T
    }
}

/*
 * Tells Dagger to supply AppAuthManager wherever AuthManager is requested, as one instance per
 * singleton component.
 */
package com.fenvevo.identity.di

import com.fenvevo.identity.auth.AppAuthManager
import com.fenvevo.identity.auth.AuthManager

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
internal interface HiltAuthIdentityModule {
    @Singleton
    @Binds
    fun bindAuthManager(authManager: AppAuthManager): AuthManager
}

/*
 * Hands identity and migration objects that Hilt builds to code injected by Toothpick. The init
 * block binds each type to a provider instance that, when Toothpick calls get(), fetches
 * IdentityHiltEntryPoint through EarlyEntryPoints using the module's context and calls the
 * matching accessor. Nothing is fetched while the module is being constructed; Hilt is queried
 * only when Toothpick resolves a binding.
 */
package com.fenvevo.merchant.reader.di.temporary

import android.content.Context
import com.fenvevo.identity.auth.AuthManager
import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.mfa.KeyManager
import com.fenvevo.identity.mfa.RegistrationManager
import com.fenvevo.identity.mfa.data.MfaRepository
import com.fenvevo.identity.token.RefreshTokenProvider
import com.fenvevo.identity.token.TokenProvider
import com.fenvevo.migration.MigrationTrialRepository
import dagger.hilt.android.EarlyEntryPoint
import toothpick.config.Module

/**
 * Temporary Toothpick module for the toothpick injector.
 *
 * Provides identity types to the toothpick injection infrastructure by fetching them from an
 * already provided Hilt early entry point.
 */
class ToothpickTempReaderIdentityModule(context: Context) : Module() {

    /**
     * Bindings marked providesSingletonInScope call their provider once per scope and reuse that
     * result. AuthRepository, AuthManager, KeyManager, RegistrationManager, MfaRepository and
     * MigrationTrialRepository are cached this way.
     */
    init {
        bind(AuthRepository::class.java)
            .toProviderInstance(AuthRepositoryProvider<AuthRepository>(context))
            .providesSingletonInScope()
        bind(AuthManager::class.java)
            .toProviderInstance(AuthManagerProvider<AuthManager>(context))
            .providesSingletonInScope()
        // TokenProvider and RefreshTokenProvider have no singleton marker, so Toothpick calls
        // their provider, and through it Hilt's entry point, on every injection of these types.
        bind(TokenProvider::class.java)
            .toProviderInstance(TokenProviderProvider<TokenProvider>(context))
        bind(RefreshTokenProvider::class.java)
            .toProviderInstance(RefreshTokenProviderProvider<RefreshTokenProvider>(context))
        bind(KeyManager::class.java)
            .toProviderInstance(KeyManagerProvider<KeyManager>(context))
            .providesSingletonInScope()
        bind(RegistrationManager::class.java)
            .toProviderInstance(RegistrationManagerProvider<RegistrationManager>(context))
            .providesSingletonInScope()
        bind(MfaRepository::class.java)
            .toProviderInstance(MfaRepositoryProvider<MfaRepository>(context))
            .providesSingletonInScope()
        bind(MigrationTrialRepository::class.java)
            .toProviderInstance(MigrationTrialRepositoryProvider<MigrationTrialRepository>(context))
            .providesSingletonInScope()
    }

    // Hilt early entry point through which the identity types are fetched.
    @EarlyEntryPoint
    interface IdentityHiltEntryPoint {
        /**
         * Each accessor is called by exactly one provider class, so renaming an accessor means
         * updating that provider as well; for example, RefreshTokenProviderProvider reads
         * tokenRefreshProvider().
         */
        fun authRepository(): AuthRepository
        fun authManager(): AuthManager
        fun tokenProvider(): TokenProvider
        fun tokenRefreshProvider(): RefreshTokenProvider
        fun keyManager(): KeyManager
        fun registrationManager(): RegistrationManager
        fun mfaRepository(): MfaRepository
        fun migrationTrialRepository(): MigrationTrialRepository
    }
}

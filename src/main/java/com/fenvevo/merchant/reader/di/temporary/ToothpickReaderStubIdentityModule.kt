/*
 * Binds identity-library interfaces for auth, tokens, refresh tokens, monitoring and migration
 * trial to stub classes in a Toothpick module. Each stub is one shared instance within the scope
 * that installs the module.
 */
package com.fenvevo.merchant.reader.di.temporary

import com.fenvevo.identity.auth.AuthManager
import com.fenvevo.identity.helper.MonitoringHelper
import com.fenvevo.identity.token.RefreshTokenProvider
import com.fenvevo.identity.token.TokenProvider
import com.fenvevo.merchant.reader.identitylib.stub.StubAuthManager
import com.fenvevo.merchant.reader.identitylib.stub.StubMigrationRepository
import com.fenvevo.merchant.reader.identitylib.stub.StubMonitoringHelper
import com.fenvevo.merchant.reader.identitylib.stub.StubRefreshTokenProvider
import com.fenvevo.merchant.reader.identitylib.stub.StubTokenProvider
import com.fenvevo.migration.MigrationTrialRepository
import toothpick.config.Module

/**
 * This is a temporary module that will provide stub implementations of identity lib
 */
internal class ToothpickReaderStubIdentityModule : Module() {

    /**
     * With class bindings and singletonInScope, Toothpick builds each stub itself on first
     * request, then reuses it in that scope.
     */
    init {
        bind(AuthManager::class.java).to(StubAuthManager::class.java).singletonInScope()
        // Code that injects TokenProvider in this scope, including callers of the getAccessToken
        // extension, gets StubTokenProvider.
        bind(TokenProvider::class.java).to(StubTokenProvider::class.java).singletonInScope()
        bind(MonitoringHelper::class.java).to(StubMonitoringHelper::class.java).singletonInScope()
        bind(RefreshTokenProvider::class.java).to(StubRefreshTokenProvider::class.java)
            .singletonInScope()
        bind(MigrationTrialRepository::class.java).to(StubMigrationRepository::class.java)
            .singletonInScope()
    }

}

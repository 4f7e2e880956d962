/*
 * Declares the authentication data contract: discovery configuration, the login migration hint and
 * AuthState storage, on top of the migration trial persistence inherited from
 * MigrationTrialRepository. Only the two network methods suspend.
 */
package com.fenvevo.identity.auth.data

import com.fenvevo.base.network.ApiResponse
import com.fenvevo.identity.auth.data.migration.PreAuthResponse
import com.fenvevo.migration.MigrationTrialRepository
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration

interface AuthRepository : MigrationTrialRepository {
    suspend fun fetchConfiguration(authServiceUrl: String): AuthorizationServiceConfiguration
    suspend fun getLoginMigrationHint(
        token: String,
        username: String,
        password: String,
    ): ApiResponse<PreAuthResponse>

    fun persistAuthState(authState: AuthState)

    fun clearAuthState()

    fun getLatestAuthState(): AuthState?
}

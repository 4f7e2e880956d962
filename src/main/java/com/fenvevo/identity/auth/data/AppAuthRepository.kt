/*
 * Routes authentication data access through three collaborators and keeps no state of its own.
 * Discovery configuration comes from ConfigurationClient on the IO dispatcher. The login migration
 * hint is a network call whose failures come back as an ApiResponse value rather than an
 * exception. AuthState and migration trial info are read and written through IdentityStorage, and
 * each persist/clear pair shares one storage setter, with null meaning clear.
 */
package com.fenvevo.identity.auth.data

import com.fenvevo.android.logging.Log
import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.base.network.ApiResponse
import com.fenvevo.base.network.getResponseFromBody
import com.fenvevo.base.network.handleUnexpectedError
import com.fenvevo.identity.auth.data.migration.LoginMigrationHintApi
import com.fenvevo.identity.auth.data.migration.PreAuthRequest
import com.fenvevo.identity.auth.data.migration.PreAuthResponse
import com.fenvevo.identity.auth.data.network.ConfigurationClient
import com.fenvevo.identity.auth.data.storage.IdentityStorage
import com.fenvevo.migration.MigrationTrialInfo
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration
import javax.inject.Inject

class AppAuthRepository @Inject constructor(
    private val configurationClient: ConfigurationClient,
    private val prefManager: IdentityStorage,
    private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
    private val loginMigrationHintApi: LoginMigrationHintApi
) : AuthRepository {

    override suspend fun fetchConfiguration(
        authServiceUrl: String,
    ): AuthorizationServiceConfiguration {
        Log.v("fetchConfiguration() called with: authServiceUrl = $authServiceUrl")

        // The switch to the IO dispatcher keeps the discovery call off the caller's dispatcher;
        // the configuration, or the exception from the client, reaches the caller once it
        // completes.
        return withContext(coroutinesDispatcherProvider.io) {
            configurationClient.fetchConfiguration(authServiceUrl)
        }
    }

    override suspend fun getLoginMigrationHint(
        token: String,
        username: String,
        password: String,
    ): ApiResponse<PreAuthResponse> {
        // Only the username is logged; the password and token stay out of the log.
        Log.v("getLoginMigrationHint() called with: username = $username")

        // Any Exception from the request or from reading the body is turned by
        // handleUnexpectedError into an ApiResponse, so callers get an error value instead of a
        // throw.
        return try {
            // The raw token gets the Bearer scheme prefix here, so callers pass it without one.
            val response = loginMigrationHintApi
                .requestAuthenticationHint("Bearer $token", PreAuthRequest(username, password))

            response.getResponseFromBody(PreAuthResponse::class.simpleName)
        } catch (exception: Exception) {
            exception.handleUnexpectedError()
        }
    }

    override fun persistAuthState(authState: AuthState) {
        Log.v("persistAuthState() called with: authState = $authState")

        prefManager.setAuthState(authState)
    }

    override fun clearAuthState() {
        Log.v("clearAuthState() called")

        // Clearing stores null, which the storage keeps as an empty state, so getLatestAuthState
        // returns a fresh AuthState until a new one is persisted.
        prefManager.setAuthState(null)
    }

    override fun persistLastMigrationTrialInfo(migrationTrialInfo: MigrationTrialInfo) {
        Log.v("persistLastLoginMigrationTrialInfo() called")

        prefManager.setLastLoginMigrationTrialInfo(migrationTrialInfo)
    }

    override fun clearMigrationTrialInfo() {
        Log.v("clearLoginMigrationTrialInfo() called")

        // Uses the same setter as persistLastMigrationTrialInfo, with null clearing the stored
        // info.
        prefManager.setLastLoginMigrationTrialInfo(null)
    }

    override fun getLastMigrationTrialInfo(): MigrationTrialInfo? {
        Log.v("getLastLoginMigrationTrialInfo() called")

        return prefManager.getLastLoginMigrationTrialInfo()
    }

    override fun getLatestAuthState(): AuthState? {
        Log.v("getLatestAuthState() called")

        return prefManager.getAuthState()
    }
}

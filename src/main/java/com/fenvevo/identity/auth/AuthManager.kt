package com.fenvevo.identity.auth

import android.app.Activity
import android.content.Intent
import com.fenvevo.identity.auth.data.network.model.LoginFlowError
import java.util.UUID

/**
 * Entry point of the AuthFlow. Decides which authentication flow should be run,
 * triggers it and processes the corresponding callbacks.
 * */
public interface AuthManager {

    /**
     * Shows the OIDC login flow, with the login hint prefilled from [prefillEmail].
     * After authorizing, [finalizeAuthorization] can process the result.
     * */
    public suspend fun showAuthorization(activity: Activity, prefillEmail: String?, uuid: UUID? = null)

    /**
     * Starts the migration flow with the given pre-auth hint.
     */
    public suspend fun showMigration(activity: Activity, hint: String?, uuid: UUID? = null)

    /**
     * Shows the OIDC flow in sign up mode.
     * After authorizing, [finalizeAuthorization] can process the result.
     */
    public suspend fun showSignUp(activity: Activity, uuid: UUID? = null)

    /**
     * Processes the result of the auth flow.
     * */
    public fun finalizeAuthorization(data: Intent, authorizationCallback: AuthorizationCallback)

    /**
     * Clears the cached session
     * */
    public fun clear()

    /**
     * @return the access token if it exists, null otherwise
     * */
    public fun getCachedToken(): String?

    /**
     * Performs a pre-auth migration request to get a hint for the browser login flow.
     * @return The hint or null if there was an error or other cases.
     * */
    public suspend fun getMigrationHint(
        legacyToken: String?,
        legacyEmail: String?,
        legacyPassword: String?,
    ): String?

    /**
     * @return whether a user is currently authorized.
     * */
    public fun isAuthenticated(): Boolean

    public fun needsTokenRefresh(): Boolean

    /**
     * Callback to return the result to when processing an auth token response.
     * */
    public interface AuthorizationCallback {

        /**
         * The auth token was successfully retrieved.
         * */
        public fun onSuccess(accessToken: String?)

        /**
         * An unexpected error has occurred.
         * */
        public fun onError(error: LoginFlowError)
    }

    /**
     * Request codes used with startActivityForResult; the caller must pass results with these
     * codes to finalizeAuthorization.
     */
    public companion object {
        public const val RC_AUTH: Int = 34
        /**
         * Distinct from RC_AUTH so migration results can be routed separately from login and sign
         * up results.
         */
        public const val RC_MIGRATION: Int = 35
    }
}

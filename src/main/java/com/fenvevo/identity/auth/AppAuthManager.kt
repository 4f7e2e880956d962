/*
 * Runs an OpenID Connect authorization-code login with AppAuth. Each show method fetches the
 * service configuration from the environment's auth URL, stores a new AuthState built from it,
 * builds a request, and opens the browser flow with startActivityForResult. The calling activity
 * must then pass the result Intent to finalizeAuthorization. That method folds the response or
 * error into the stored state and, on success, exchanges the code for tokens asynchronously,
 * reporting through the callback. The repository's AuthState is the shared state: the token,
 * authentication and refresh queries read its latest stored copy, and clear removes it.
 */
package com.fenvevo.identity.auth

import android.app.Activity
import android.content.Intent
import com.fenvevo.android.logging.Log
import com.fenvevo.base.analytics.reporting.CrashTracker
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.helper.AuthErrorHelper
import com.fenvevo.identity.helper.MonitoringHelper
import com.fenvevo.identity.mfa.KeyManager
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse

internal class AppAuthManager @Inject constructor(
   private val authorizationService: AuthorizationService,
   private val repository: AuthRepository,
   private val monitoringHelper: MonitoringHelper,
   private val authErrorHelper: AuthErrorHelper,
   private val authConfig: AuthConfig,
   private val crashTracker: CrashTracker,
   private val environmentHandler: EnvironmentHandler,
   private val keyManager: KeyManager
) : AuthManager {

   /**
    * Sent as the scope list of every request built by getAuthorizationRequest.
    */
   private val scopes = listOf("openid", "offline", "classic")

   override suspend fun showAuthorization(activity: Activity, prefillEmail: String?, uuid: UUID?) {
      Log.v("showAuthorization() called with: activity = $activity, prefillEmail = $prefillEmail")
      val authUrl = environmentHandler.getAuthUrl()
      val authConfiguration: AuthorizationServiceConfiguration = repository.fetchConfiguration(authUrl)

      // The state is stored before the browser opens so that finalizeAuthorization, which reads
      // the latest stored state, updates one built from this configuration.
      repository.persistAuthState(AuthState(authConfiguration))
      startAuthorization(activity, getAuthorizationRequest(authConfiguration, prefillEmail, uuid = uuid))
   }

   override suspend fun showMigration(activity: Activity, hint: String?, uuid: UUID?) {
      Log.v("showMigration() called with: activity = $activity, hint = $hint")
      val authUrl = environmentHandler.getAuthUrl()
      val authConfiguration: AuthorizationServiceConfiguration = repository.fetchConfiguration(authUrl)

      repository.persistAuthState(AuthState(authConfiguration))

      // Migration sends no login hint and uses the login prompt, passing the legacy hint as
      // preauth_hint. Its result comes back under RC_MIGRATION rather than RC_AUTH, so the caller
      // can tell the two flows apart.
      val intent = authorizationService.getAuthorizationRequestIntent(
         getAuthorizationRequest(
            authConfiguration, null, false, hint, uuid
         )
      )

      @Suppress("DEPRECATION")
      activity.startActivityForResult(intent, AuthManager.RC_MIGRATION)
   }

   override suspend fun getMigrationHint(
      legacyToken: String?,
      legacyEmail: String?,
      legacyPassword: String?
   ): String? {
      Log.v("getMigrationHint() called with: legacyEmail=$legacyEmail")
      // Only the hint field of the result's data is returned; whenever dataOrNull yields null,
      // this method returns null.
      return repository.getLoginMigrationHint(
           legacyToken = legacyToken,
           legacyEmail = legacyEmail,
           legacyPassword = legacyPassword
      ).dataOrNull()?.hint
   }

   override suspend fun showSignUp(activity: Activity, uuid: UUID?) {
      Log.v("signUp() called with: activity = $activity")
      val authUrl = environmentHandler.getAuthUrl()
      val authConfiguration: AuthorizationServiceConfiguration = repository.fetchConfiguration(authUrl)

      repository.persistAuthState(AuthState(authConfiguration))
      startAuthorization(
         activity, getAuthorizationRequest(
            authConfiguration,
            null,
            isSignUp = true,
            uuid = uuid
         )
      )
   }

   override fun finalizeAuthorization(data: Intent, authorizationCallback: AuthManager.AuthorizationCallback) {
      Log.v("handleAuthorizationResult() called with: data = [$data]")
      val authorizationResponse = AuthorizationResponse.fromIntent(data)
      val authorizationException = AuthorizationException.fromIntent(data)
      Log.d("Authorization response=$authorizationResponse" + "exception=$authorizationException")

      // The state is updated before branching, so a failed authorization is recorded in the stored
      // state as well as a successful one.
      updateAuthState(authorizationResponse, authorizationException)

      // The exception is checked first, so it decides the outcome even if a response was also
      // parsed from the same Intent.
      if (authorizationException != null) {
         Log.e("Authentication failed, ex=$authorizationException")
         authorizationCallback.onError(authErrorHelper.getLoginFlowErrorFromException(authorizationException))
         crashTracker.logException(authorizationException)
         monitoringHelper.logFailedAuth(authorizationException)
         return
      }

      if (authorizationResponse != null) {
         exchangeToken(authorizationService, authorizationResponse, authorizationCallback)
      } else {
         Log.e("Authentication response is null")
         authorizationCallback.onError(authErrorHelper.getLoginFlowErrorFromException(null))
         monitoringHelper.logFailedAuth()
      }
   }

   override fun clear() {
      Log.v("clear() called")
      repository.clearAuthState()
   }

   override fun getCachedToken(): String? {
      Log.v("getCachedToken() called")
      return repository.getLatestAuthState().accessToken
   }

   override fun isAuthenticated(): Boolean {
      Log.v("isAuthenticated() called")
      return repository.getLatestAuthState().isAuthorized
   }

   override fun needsTokenRefresh(): Boolean {
      Log.v("needsTokenRefresh() called")
      return repository.getLatestAuthState().needsTokenRefresh
   }

   private fun exchangeToken(
      authorizationService: AuthorizationService,
      authorizationResponse: AuthorizationResponse,
      authorizationCallback: AuthManager.AuthorizationCallback
   ) {
      Log.v("exchangeToken() called with: authorizationService = $authorizationService, authorizationResponse = $authorizationResponse, authorizationCallback = $authorizationCallback")
      // performTokenRequest completes later through this lambda, so finalizeAuthorization returns
      // before onSuccess or onError is called.
      authorizationService.performTokenRequest(authorizationResponse.createTokenExchangeRequest()) { response: TokenResponse?, exception: AuthorizationException? ->
         if (response == null) {
            Log.e("Authorization token exchange failed, ex=" + exception)
            authorizationCallback.onError(authErrorHelper.getLoginFlowErrorFromException(exception))
            monitoringHelper.logFailedAuth(exception)
            crashTracker.logException(exception)
            return@performTokenRequest
         }

         Log.d("Authorization token exchange succeeded")
         // Only a successful token response reaches the stored state, and getCachedToken,
         // isAuthenticated and needsTokenRefresh read that state afterwards.
         updateAuthState(response, exception)
         authorizationCallback.onSuccess(response.accessToken)
      }
   }

   private fun startAuthorization(activity: Activity, authorizationRequest: AuthorizationRequest) {
      Log.v("startAuthorization() called with: activity = $activity, authorizationRequest = $authorizationRequest")
      val intent: Intent = authorizationService.getAuthorizationRequestIntent(authorizationRequest)

      @Suppress("DEPRECATION")
      activity.startActivityForResult(intent, AuthManager.RC_AUTH)
   }

   /**
    * Builds a code-flow request with the fixed client id and the redirect URI from AuthConfig,
    * using the create prompt for sign-up and login otherwise. For example, a sign-up with no email
    * or hint, with a key id present and a uuid given, sends ui_locales, in_app, key_id and
    * device_id.
    */
   private fun getAuthorizationRequest(
      authConfiguration: AuthorizationServiceConfiguration,
      prefillEmail: String?,
      isSignUp: Boolean = false,
      preAuthHint: String? = null,
      uuid: UUID? = null
   ): AuthorizationRequest {
      val builder = AuthorizationRequest.Builder(
         authConfiguration,
         CLIENT_ID,
         ResponseTypeValues.CODE,
         authConfig.getRedirectUri()
      )
         .setScopes(scopes)
         .setLoginHint(prefillEmail)
         .setPrompt(if (isSignUp) PROMPT_CREATE else PROMPT_LOGIN)

      // ui_locales is the default locale's toString form, such as en_US.
      val additionalParams = mutableMapOf(
         "ui_locales" to Locale.getDefault().toString(),
         "in_app" to "true"
      )

      if (preAuthHint != null) additionalParams[PARAM_PRE_AUTH_HINT] = preAuthHint

      // Optional values are added only when they are non-null, so missing ones are left out of the
      // request instead of being sent empty.
      keyManager.getKeyId()?.let {
         additionalParams[KEY_ID] = it
      }

      uuid?.let {
         additionalParams[DEVICE_ID] = it.toString()
      }

      builder.setAdditionalParameters(
         additionalParams
      )

      return builder.build()
   }

   /**
    * This overload handles the authorization step: it updates the latest stored state in place and
    * stores it again, so that later reads see the change.
    */
   private fun updateAuthState(
      resp: AuthorizationResponse?,
      ex: AuthorizationException?
   ) {
      Log.v("updateAuthState() called with: authResp = $resp, ex = $ex")
      repository.getLatestAuthState().also { authState ->
         authState.update(resp, ex)
         repository.persistAuthState(authState)
      }
   }

   /**
    * This overload handles the token-exchange step; AuthState.update takes a TokenResponse here,
    * which is why there are two overloads.
    */
   private fun updateAuthState(
      resp: TokenResponse?,
      ex: AuthorizationException?
   ) {
      Log.v("updateAuthState() called with: tokenResp = $resp, ex = $ex")
      repository.getLatestAuthState().also { authState ->
         authState.update(resp, ex)
         repository.persistAuthState(authState)
      }
   }

   companion object {
      private const val CLIENT_ID = "android_merchant_app"
      private const val PROMPT_LOGIN = "login"
      private const val PROMPT_CREATE = "create"
      private const val PARAM_PRE_AUTH_HINT = "preauth_hint"
      private const val KEY_ID = "key_id"
      private const val DEVICE_ID = "device_id"
   }
}

/*
 * Hands out a usable access token through a callback by asking AppAuth to refresh the stored auth
 * state when needed. Each getToken call launches a coroutine on an IO scope and holds a mutex for
 * the whole refresh, so requests run one at a time. The AppAuth callback is bridged into a
 * suspending call with a timeout. A failure is mapped to a TokenError, and an unrecoverable one
 * also triggers the invalid-token handler. On success the state is persisted, and a token that
 * differs from the previous one starts MFA key registration.
 */
package com.fenvevo.identity.token

import com.fenvevo.android.logging.Log
import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.base.analytics.reporting.CrashTracker
import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.auth.data.network.model.TokenError
import com.fenvevo.identity.di.IdentityModuleInjectionManager
import com.fenvevo.identity.helper.AuthErrorHelper
import com.fenvevo.identity.helper.MonitoringHelper
import com.fenvevo.identity.mfa.RegistrationManager
import java.util.concurrent.TimeoutException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService

/**
 * Provides an implementation of [TokenProvider] for the AppAuth library.
 *
 * It asks AppAuth for fresh tokens, which refreshes the current token if it is expired.
 *
 * @constructor
 * @param authorizationService AppAuth service responsible for performing token requests.
 * @param repository Repository that persists and loads authState locally.
 */
class AppAuthTokenProvider @Inject constructor(
    private val authorizationService: AuthorizationService,
    private val repository: AuthRepository,
    private val monitoringHelper: MonitoringHelper,
    private val authErrorHelper: AuthErrorHelper,
    private val crashTracker: CrashTracker,
    coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
    private val registrationManager: RegistrationManager,
) : TokenProvider {

    /**
     * IO-dispatcher scope that runs both the refresh work and MFA key registration, so the caller
     * of getToken never blocks.
     */
    private val coroutineScope: CoroutineScope =
        CoroutineScope(coroutinesDispatcherProvider.io)

    /**
     * Held from reading the auth state until the callback has run, so a second getToken waits and
     * then sees the state the first one persisted.
     */
    private val mutex = Mutex()

    private fun tryToRegisterMfaKey(accessToken: String) {
        // Fire-and-forget: getToken neither awaits nor observes the result or failure of
        // registration.
        coroutineScope.launch {
            registrationManager.registerKey(accessToken)
        }
    }

    @Suppress("SwallowedException")
    override fun getToken(callback: TokenProvider.TokenCallback) {
        Log.dAndCrashTracker("getToken() called with: callback = $callback, this=$this")
        coroutineScope.launch {
            Log.dAndCrashTracker("Locking lock")
            // Suspends rather than blocks the thread while another refresh holds the lock.
            mutex.lock()
            val authState = repository.latestAuthState
            // Captured before the refresh so it can later be compared with the returned token.
            val previousToken = authState.accessToken
            // A timeout is a failure like any other, so the callback runs and the mutex is released.
            val tokenResult = withTimeoutOrNull(REFRESH_TOKEN_CALL_TIMEOUT) {
                getTokenResult(authState)
            } ?: Result.failure(TimeoutException("Token refresh timed out"))
            if (tokenResult.isFailure) {
                // Wraps the cause, so the helper always receives a non-null Exception.
                val exception = Exception(tokenResult.exceptionOrNull())
                Log.v("Negotiation for fresh tokens failed, ex = $exception")
                val tokenError = authErrorHelper.getTokenErrorFromException(exception)
                callback.onError(tokenError)
                // Runs after callback.onError, so the caller learns of the failure before the
                // global handler acts.
                if (tokenError is TokenError.UnrecoverableError) {
                    Log.d("Unrecoverable token error, calling handler")
                    IdentityModuleInjectionManager.getInstance().invalidTokenHandler
                        .onInvalidToken()
                }
                Log.dAndCrashTracker("Unlocking lock")
                // Released before monitoring, so a waiting getToken can start without waiting for
                // logging.
                mutex.unlock()
                monitoringHelper.logTokenRefreshResult(false, exception)
            } else {
                Log.dAndCrashTracker("Negotiation for fresh tokens succeeded")
                val accessToken = tokenResult.getOrThrow()
                // Persists the same authState instance that was handed to AppAuth.
                repository.persistAuthState(authState)
                callback.onSuccess(accessToken)
                Log.dAndCrashTracker("Unlocking lock")
                // Released before the token comparison, so MFA registration never holds the lock.
                mutex.unlock()
                // An unchanged token, for example one still valid and returned without a refresh,
                // skips refresh logging and key registration.
                if (previousToken != accessToken) {
                    Log.dAndCrashTracker("Token has changed")
                    monitoringHelper.logTokenRefreshResult(true)
                    tryToRegisterMfaKey(accessToken)
                }
            }
        }
    }

    /**
     * Resumes exactly once, from the AppAuth completion callback, or with the failure if starting
     * the action throws.
     */
    private suspend fun getTokenResult(authState: AuthState): Result<String> =
        suspendCancellableCoroutine { continuation ->
            try {
                // Only the access token and exception are used; the ID token argument is ignored.
                authState.performActionWithFreshTokens(authorizationService) { accessToken, _, ex ->
                    Log.dAndCrashTracker("Token refresh finished")
                    if (ex != null) {
                        Log.d("Failure when refreshing token")
                        crashTracker.logException(ex)
                        continuation.resume(Result.failure(ex))
                    } else {
                        Log.dAndCrashTracker("Success when refreshing token")
                        continuation.resume(Result.success(accessToken))
                    }
                }
            } catch (ex: Throwable) {
                // Covers a throw while starting the request, when the completion callback may
                // never run.
                continuation.resume(Result.failure(ex))
            }
        }

    companion object {
        /**
         * Milliseconds, as read by withTimeoutOrNull: 120 seconds.
         */
        const val REFRESH_TOKEN_CALL_TIMEOUT = 120000L
    }
}

/*
 * Keeps subscribers supplied with fresh access tokens by scheduling a refresh at the stored
 * token's expiry time. The first subscription to the shared flow triggers scheduling. Each
 * successful refresh emits the new token and schedules the next one, forming a chain. A refresh is
 * scheduled only while someone collects and no scheduled task is still pending.
 */
package com.fenvevo.identity.token

import com.fenvevo.android.logging.Log
import com.fenvevo.base.analytics.monitoring.LogType
import com.fenvevo.base.analytics.monitoring.PythiaLogEvent
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger
import com.fenvevo.identity.auth.data.AuthRepository
import com.fenvevo.identity.auth.data.network.model.TokenError
import com.fenvevo.identity.helper.TaskScheduler
import com.fenvevo.identity.tracking.RefreshTokenMetric
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.onSubscription

/**
 * Creates an AppAuth [RefreshTokenProvider] which assures that the access token stays up
 * to date. This is done by scheduling a [TokenProvider.getToken] call for the expiry time of
 * the current access token once [observeTokenRefresh] is subscribed to, and again after every
 * successful refresh.
 *
 * @property tokenProvider Access token provider, which will be called for token refreshes.
 */
class AppRefreshTokenProvider @Inject constructor(
    private val tokenProvider: TokenProvider,
    private val taskScheduler: TaskScheduler,
    private val repository: AuthRepository,
    private val logger: PythiaMonitoringLogger,
) : RefreshTokenProvider {
    /**
     * Last scheduled refresh; it stays set after running, so hasScheduledTask reads its delay
     * rather than checking for null.
     */
    private var taskScheduled: ScheduledFuture<*>? = null

    private val hasScheduledTask: Boolean
        get() {
            // A positive remaining delay means the task is still waiting. A running or finished
            // task reports zero or less, so inside onSuccess this is false and rescheduling is
            // allowed.
            return (taskScheduled?.getDelay(TimeUnit.MILLISECONDS) ?: 0) > 0
        }

    /**
     * With replay 1 a new subscriber gets the latest token at once, and DROP_OLDEST makes tryEmit
     * always succeed without suspending.
     */
    private val refreshToken =
        MutableSharedFlow<String>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    private fun logEvent(
        type: LogType,
        metric: RefreshTokenMetric,
        tags: Map<String, String> = emptyMap(),
    ) {
        // The event name comes from the metric, and its counter value is attached.
        logger.logEvent(PythiaLogEvent(type, metric.name, tags, metric.counterMetric))
    }

    private val hasSubscribers: Boolean
        get() = refreshToken.subscriptionCount.value > 0

    private fun startRefreshTokenIfNeeded() {
        // Time until expiry. For example, expiry 10,000 ms from now schedules in 10,000 ms, while
        // a past expiry, or a null one treated as 0, gives a negative delay and schedules nothing.
        val delay = (repository.latestAuthState.accessTokenExpirationTime ?: 0) - System.currentTimeMillis()
        if (hasSubscribers && delay >= 0 && !hasScheduledTask) {
            taskScheduled = taskScheduler.schedule(delay) {
                tokenProvider.getToken(object : TokenProvider.TokenCallback {
                    override fun onError(tokenError: TokenError?) {
                        Log.d("Error on auto-refresh token. Error: ${tokenError?.message}")
                        // The tags value type is String? because the message may be null, and the
                        // cast makes it fit Map<String, String>.
                        @Suppress("UNCHECKED_CAST")
                        logEvent(
                            type = LogType.ERROR,
                            metric = RefreshTokenMetric(isSuccessful = false, tokenError = tokenError),
                            tags = mapOf("reason" to tokenError?.message) as Map<String, String>,
                        )
                    }

                    override fun onSuccess(accessToken: String) {
                        Log.d("Token refreshed with success.")
                        logEvent(
                            type = LogType.INFO,
                            metric = RefreshTokenMetric(isSuccessful = true),
                        )
                        refreshToken.tryEmit(accessToken)
                        // Schedules the next refresh from the newly persisted expiry time,
                        // continuing the chain; a failed refresh does not reschedule.
                        startRefreshTokenIfNeeded()
                    }
                })
            }
        }
    }

    /**
     * The hook runs per subscriber after it is registered, so hasSubscribers is already true when
     * scheduling is checked.
     */
    override fun observeTokenRefresh(): SharedFlow<String> = refreshToken.onSubscription {
        Log.d("Start observing auto token refresh.")
        startRefreshTokenIfNeeded()
    }
}

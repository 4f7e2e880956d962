/*
 * Wraps AppAuth's callback-based discovery fetch in a suspend function. The callback resumes the
 * coroutine exactly once, either with the configuration or with an error that AuthErrorHelper
 * builds when no configuration arrives. After a failure it also reports the original exception to
 * MonitoringHelper.
 */
package com.fenvevo.identity.auth.data.network

import android.net.Uri
import com.fenvevo.identity.helper.AuthErrorHelper
import com.fenvevo.identity.helper.MonitoringHelper
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationServiceConfiguration
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * This class is responsible for fetching the AppAuth
 * configuration from the issuer.
 */
open class ConfigurationClient @Inject constructor(
    private val monitoringHelper: MonitoringHelper,
    private val authErrorHelper: AuthErrorHelper,
) {
    /**
     * suspendCoroutine has no cancellation hook, so the caller stays suspended until AppAuth
     * invokes the callback.
     */
    internal open suspend fun fetchConfiguration(authServiceUrl: String): AuthorizationServiceConfiguration =
        suspendCoroutine { cont ->
            AuthorizationServiceConfiguration.fetchFromIssuer(
                Uri.parse(authServiceUrl),
                object : AuthorizationServiceConfiguration.RetrieveConfigurationCallback {
                    override fun onFetchConfigurationCompleted(
                        config: AuthorizationServiceConfiguration?,
                        ex: AuthorizationException?,
                    ) {
                        // A non-null config wins even if ex is also set; only a null config takes
                        // the error path.
                        config?.let {
                            cont.resume(it)
                        } ?: run {
                            val exception = authErrorHelper.getLoginFlowErrorFromException(ex)
                            cont.resumeWithException(exception)

                            // Monitoring receives the original AuthorizationException, which may
                            // be null, not the mapped error.
                            monitoringHelper.logFailedGetDiscoveryConfig(ex)
                        }
                    }
                },
            )
        }
}

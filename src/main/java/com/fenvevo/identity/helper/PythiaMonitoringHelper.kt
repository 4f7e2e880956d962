/*
 * Reports authentication outcomes to the Pythia monitoring logger as INFO events, each with error
 * tags built from the passed throwable and a labelled metric. Login-step failures for the auth
 * step and the discovery-config fetch share one message and metric name and differ only in the
 * step label. They are always recorded as failed new-flow steps with no app code and no MFA. Token
 * refresh results use their own message and metric, with labels built directly here.
 */
package com.fenvevo.identity.helper

import com.fenvevo.base.analytics.monitoring.LogType
import com.fenvevo.base.analytics.monitoring.PythiaLabelsAndTagsHelper
import com.fenvevo.base.analytics.monitoring.PythiaLogEvent
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger

import javax.inject.Inject

internal open class PythiaMonitoringHelper @Inject constructor(
    private val pythiaLogger: PythiaMonitoringLogger,
    private val pythiaLabelsAndTagsHelper: PythiaLabelsAndTagsHelper
) : MonitoringHelper {
    /**
     * Called for a failed auth step; errorDomain may be null and is passed unchanged to
     * createErrorTags.
     */
    override fun logFailedAuth(errorDomain: Throwable?) {
        pythiaLogger.logEvent(
            pythiaEvent = PythiaLogEvent(
                logType = LogType.INFO,
                message = Pythia.MESSAGE_MOBILE_LOGIN_STEPS,
                tags = pythiaLabelsAndTagsHelper.createErrorTags(errorDomain),
                metric = pythiaLogger.createMetricWithLabels(
                    name = Pythia.NAME_MOBILE_LOGIN_STEPS,
                    labels = pythiaLabelsAndTagsHelper.createMobileLoginStepMetricLabels(
                        success = false,
                        step = Pythia.STEP_AUTH,
                        appCode = null,
                        mfaRequired = false,
                        isNewFlow = true
                    )
                )
            )
        )
    }

    /**
     * Same event as logFailedAuth except that the step label is getDiscoveryConfig.
     */
    override fun logFailedGetDiscoveryConfig(errorDomain: Throwable?) {
        pythiaLogger.logEvent(
            pythiaEvent = PythiaLogEvent(
                logType = LogType.INFO,
                message = Pythia.MESSAGE_MOBILE_LOGIN_STEPS,
                tags = pythiaLabelsAndTagsHelper.createErrorTags(errorDomain),
                metric = pythiaLogger.createMetricWithLabels(
                    name = Pythia.NAME_MOBILE_LOGIN_STEPS,
                    labels = pythiaLabelsAndTagsHelper.createMobileLoginStepMetricLabels(
                        success = false,
                        step = Pythia.STEP_GET_DISCOVERY_CONFIG,
                        appCode = null,
                        mfaRequired = false,
                        isNewFlow = true
                    )
                )
            )
        )
    }

    /**
     * Labels carry the success flag as a string plus an error type. For example, isSuccess=true
     * gives success="true" and error_type="n/a", while false gives "false" and "invalid_token"
     * whatever the throwable is.
     */
    override fun logTokenRefreshResult(isSuccess: Boolean, errorDomain: Throwable?) {
        pythiaLogger.logEvent(
            pythiaEvent = PythiaLogEvent(
                logType = LogType.INFO,
                message = PYTHIA_MESSAGE_MOBILE_IDENTITY_TOKEN_REFRESH,
                tags = pythiaLabelsAndTagsHelper.createErrorTags(errorDomain),
                metric = pythiaLogger.createMetricWithLabels(
                    PYTHIA_NAME_MOBILE_IDENTITY_TOKEN_REFRESH,
                    labels = hashMapOf(
                        Pythia.LOGIN_SUCCESS to if (isSuccess) "true" else "false",
                        PYTHIA_LOG_ERROR_TYPE to
                                if (isSuccess) "n/a" else PYTHIA_LOG_INVALID_TOKEN
                    )
                )
            )
        )
    }

    /**
     * Private constants; the step values here become the step label of the login-steps metric.
     */
    private object Pythia {
        const val MESSAGE_MOBILE_LOGIN_STEPS = "Mobile Login Steps"
        const val NAME_MOBILE_LOGIN_STEPS = "mobile_login_steps"
        const val STEP_AUTH = "auth"
        const val STEP_GET_DISCOVERY_CONFIG = "getDiscoveryConfig"
        const val LOGIN_SUCCESS = "success"
    }

    /**
     * Public, unlike the Pythia object, so these names are visible outside this class.
     */
    companion object {
        const val PYTHIA_LOG_ERROR_TYPE = "error_type"
        const val PYTHIA_LOG_INVALID_TOKEN = "invalid_token"
        const val PYTHIA_MESSAGE_MOBILE_IDENTITY_TOKEN_REFRESH = "Mobile Identity Token Refresh"
        const val PYTHIA_NAME_MOBILE_IDENTITY_TOKEN_REFRESH = "mobile_identity_token_refresh"
    }
}

/*
 * Reports login outcomes to the monitoring logger as two INFO events per outcome: first a login
 * result event, then a mobile login steps event whose labels come from the labels helper. The
 * public methods differ only in the failure step and the country they pass. Failed logins read the
 * country from the default locale, while successful ones use the caller's value.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.base.analytics.monitoring.LogType;
import com.fenvevo.base.analytics.monitoring.PythiaLabelsAndTagsHelper;
import com.fenvevo.base.analytics.monitoring.PythiaLogEvent;
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class PythiaReaderHelper {

    private final PythiaMonitoringLogger mPythiaMonitoringLogger;
    private final PythiaLabelsAndTagsHelper mPythiaLabelsAndTagsHelper;

    @Inject
    public PythiaReaderHelper(PythiaMonitoringLogger pythiaMonitoringLogger, PythiaLabelsAndTagsHelper labelsAndTagsHelper) {
        mPythiaMonitoringLogger = pythiaMonitoringLogger;
        mPythiaLabelsAndTagsHelper = labelsAndTagsHelper;
    }

    /**
     * Logs a login that failed at the "auth" step to Pythia.
     *
     * @param isFirstInstall Whether this is the first install
     */
    public void logFailedLoginOnPythia(boolean isFirstInstall, boolean isComplete) {
        logFailedLoginStepOnPythia(isFirstInstall, PythiaLogEvent.PYTHIA_LOG_STEP_AUTH, isComplete);
    }

    /**
     * Logs a login that failed at the "cubeLogin" step to Pythia.
     *
     * @param isFirstInstall Whether this is the first install
     */
    public void logFailedCubeLoginOnPythia(boolean isFirstInstall, boolean isComplete) {
        logFailedLoginStepOnPythia(isFirstInstall, PythiaLogEvent.PYTHIA_LOG_STEP_CUBE_LOGIN, isComplete);
    }

    /**
     * Both failure entry points share this path. The step constant records where login stopped
     * (auth or cube login), and the success flag is fixed to false in both events.
     */
    private void logFailedLoginStepOnPythia(boolean isFirstInstall, String authenticationFailureStep, boolean isComplete) {
        logLoginResult(false);
        logLoginMobileSteps(isFirstInstall, authenticationFailureStep, Locale.getDefault().getCountry(), false, isComplete);
    }

    /**
     * Logs a successful login to Pythia.
     *
     * @param isFirstInstall Whether this is the first install
     * @param country Country to report
     */
    public void logSuccessfulLoginOnPythia(boolean isFirstInstall, String country, boolean isComplete) {
        logLoginResult(true);
        // A success has no failing step, so the not-applicable value fills the failure-step label.
        logLoginMobileSteps(isFirstInstall, PythiaLogEvent.PYTHIA_LOG_VALUE_NOT_APPLICABLE, country, true, isComplete);
    }

    private void logLoginMobileSteps(boolean isFirstInstall, String authenticationFailureStep, String country, boolean isSuccessful, boolean isComplete) {
        // The helper builds all label keys and values; this method only wraps them in an INFO
        // event under the mobile login steps message.
        Map<String, String> labels = mPythiaLabelsAndTagsHelper.createMobileLoginStepMetricLabels(isFirstInstall, authenticationFailureStep, country, isSuccessful, isComplete);
        mPythiaMonitoringLogger.logReaderEvent(new PythiaLogEvent(LogType.INFO, PythiaLogEvent.PYTHIA_MESSAGE_MOBILE_LOGIN_STEPS, labels));
    }

    private void logLoginResult(boolean isSuccessful) {
        // The map holds one entry, the result as the true or false constant, and the same flag
        // picks the message constant. For example, false gives the false value and the login fail
        // message.
        HashMap<String, String> metaMap = new HashMap<>();
        metaMap.put(PythiaLogEvent.PYTHIA_LOGIN_RESULT, isSuccessful ? PythiaLogEvent.PYTHIA_LOG_VALUE_TRUE : PythiaLogEvent.PYTHIA_LOG_VALUE_FALSE);
        mPythiaMonitoringLogger.logReaderEvent(new PythiaLogEvent(LogType.INFO, isSuccessful ? PythiaLogEvent.PYTHIA_MESSAGE_LOGIN_SUCCESS : PythiaLogEvent.PYTHIA_MESSAGE_LOGIN_FAIL, metaMap));
    }
}

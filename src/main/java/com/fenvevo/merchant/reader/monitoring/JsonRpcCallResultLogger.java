/*
 * Reports the outcome of JSON-RPC calls to the Pythia monitoring logger, but only for URLs
 * containing the API triangle URL from ReaderModuleCoreState. logCubeResultFromJsonResponse pulls
 * a numeric error code out of a response's "error" object and delegates to logCubeResult.
 * logCubeResult builds a string map of method, success, HTTP status, error class, error code and
 * login version, then logs it at INFO on success or ERROR otherwise. The monitoring logger is
 * looked up once in the constructor, so ReaderModuleCoreState must be ready before this class is
 * built.
 */
package com.fenvevo.merchant.reader.monitoring;

import androidx.annotation.Nullable;

import com.fenvevo.base.analytics.monitoring.LogType;
import com.fenvevo.base.analytics.monitoring.PythiaLogEvent;
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginFeatureFlag;
import com.fenvevo.merchant.reader.network.parser.JsonHelperFactory;
import com.fenvevo.merchant.reader.serverdriven.model.Error;

import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONObject;

public class JsonRpcCallResultLogger {
    private final PythiaMonitoringLogger mPythiaMonitoringLogger;

    @Inject
    public JsonRpcCallResultLogger() {
        // Resolved a single time; a logger registered in ReaderModuleCoreState after construction
        // is not picked up by this instance.
        mPythiaMonitoringLogger = ReaderModuleCoreState.Instance().get(PythiaMonitoringLogger.class);
    }

    /**
     * A substring check, so any URL with the triangle URL anywhere in it qualifies. url must be
     * non-null because contains is called on it.
     */
    private boolean shouldLogCubeCallResult(final String url) {
        return url.contains(ReaderModuleCoreState.getApiTriangleUrl());
    }

    public void logCubeResult(final String url,
                              @Nullable final Integer httpStatusCode,
                              final JSONObject request,
                              @Nullable final Class<? extends Exception> errorClass,
                              @Nullable final Integer errorCode) {

        if (!shouldLogCubeCallResult(url)) {
            return;
        }

        // Success needs status exactly 200 and both error values null; for example status 200 with
        // errorCode 5 gives false and an ERROR log.
        boolean success = httpStatusCode != null && httpStatusCode == 200 && errorClass == null && errorCode == null;

        String action;
        // The method name is read from the request body; a missing key or a failed read both fall
        // back to the not-applicable marker, so no exception escapes.
        if (request.has("method")) {
            try {
                action = request.getString("method");
            } catch (Exception e) {
                action = PythiaLogEvent.PYTHIA_LOG_VALUE_NOT_APPLICABLE;
            }
        } else {
            action = PythiaLogEvent.PYTHIA_LOG_VALUE_NOT_APPLICABLE;
        }


        HashMap<String, String> eventInfoMap = new HashMap<>();
        eventInfoMap.put(PythiaLogEvent.PYTHIA_LOG_METHOD, action);
        eventInfoMap.put(PythiaLogEvent.PYTHIA_LOG_SUCCESS, success ? PythiaLogEvent.PYTHIA_LOG_VALUE_TRUE : PythiaLogEvent.PYTHIA_LOG_VALUE_FALSE);
        // Each null input is replaced by the not-applicable marker, so every key is present in the
        // map on every logged event.
        eventInfoMap.put(PythiaLogEvent.PYTHIA_LOG_HTTP_STATUS_CODE, httpStatusCode == null ? PythiaLogEvent.PYTHIA_LOG_VALUE_NOT_APPLICABLE : String.valueOf(httpStatusCode));
        eventInfoMap.put(PythiaLogEvent.PYTHIA_LOG_ERROR_DOMAIN, errorClass == null ? PythiaLogEvent.PYTHIA_LOG_VALUE_NOT_APPLICABLE : errorClass.getSimpleName());
        eventInfoMap.put(PythiaLogEvent.PYTHIA_LOG_ERROR_REASON, errorCode == null ? PythiaLogEvent.PYTHIA_LOG_VALUE_NOT_APPLICABLE : errorCode.toString());

        // The login version comes from the feature flag's state at logging time, not from anything
        // in the request or response.
        boolean isOAuthCubeCall =
                ReaderModuleCoreState.Instance().get(IdentityAuthLoginFeatureFlag.class).isEnabled();

        eventInfoMap.put(PythiaLogEvent.PYTHIA_LOG_LOGIN_VERSION, isOAuthCubeCall ? PythiaLogEvent.PYTHIA_LOG_VALUE_APP_AUTH : PythiaLogEvent.PYTHIA_LOG_VALUE_CUBE);
        eventInfoMap.put(PythiaLogEvent.PYTHIA_LOG_APP_VERSION, "4.0.0");

        LogType logType = success ? LogType.INFO : LogType.ERROR;
        mPythiaMonitoringLogger.logReaderEvent(new PythiaLogEvent(logType, PythiaLogEvent.PYTHIA_MESSAGE_CUBE_CALL_RESULT, eventInfoMap));
    }

    public void logCubeResultFromJsonResponse(final String url,
                                              @Nullable final Integer httpStatusCode,
                                              final JSONObject requestPayload,
                                              @Nullable final Class<? extends Exception> errorClass,
                                              @Nullable final JSONObject responsePayload) {

        if (!shouldLogCubeCallResult(url)) {
            return;
        }

        Integer errorCode = null;
        // A missing "error" key, or one that fails to parse, leaves errorCode null. The call is
        // then logged without a reason, and it counts as a success if the status is 200 and
        // errorClass is null.
        if (responsePayload != null && responsePayload.has("error")) {
            try {
                final JSONObject error = responsePayload.getJSONObject("error");
                final Error localError = JsonHelperFactory.getParser().parse(error, Error.class);
                errorCode = localError.getCode();
            } catch (Exception e) {
                // ignore - log the data that we have
            }
        }

        // The URL filter already ran above and runs again inside logCubeResult; both checks give
        // the same answer for the same url.
        logCubeResult(url, httpStatusCode, requestPayload, errorClass, errorCode);
    }
}

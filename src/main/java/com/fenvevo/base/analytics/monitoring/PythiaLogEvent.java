/*
 * Defines the string constants used as view names, flow names, tag keys, action values, step names
 * and messages for monitoring logs, together with a small value object that carries one log entry.
 * An event holds a log level, a message, a tag map and a list of metrics. The metrics-only
 * constructor defaults to INFO with an empty message and empty tags. The tag-only constructors
 * leave the metrics as an empty list. The getters hand back the stored references unchanged, so
 * the tag map a caller passes in is the one any consumer of the event reads or modifies.
 */
package com.fenvevo.base.analytics.monitoring;

import com.fenvevo.pythia.kit.Metric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PythiaLogEvent {

    //----------------------
    // Identity logs
    //----------------------
    public static final String PYTHIA_VIEW_PRE_AUTH = "preauth";
    /**
     * Screen names that can be reported as the value of the view tag key declared below.
     */
    public static final String PYTHIA_VIEW_MAIN = "main";
    public static final String PYTHIA_VIEW_LOGIN = "login";
    public static final String PYTHIA_VIEW_SIGNUP = "signup";
    public static final String PYTHIA_VIEW_COMPLETE_PROFILE = "complete_profile";

    /**
     * Flow identifiers; the migration flow is reported under the value preauth_flow.
     */
    public static final String PYTHIA_SIGNUP_FLOW = "signup_flow";
    public static final String PYTHIA_RELOGIN_FLOW = "relogin_flow";
    public static final String PYTHIA_REGISTER_DEVICE_FLOW = "register_device";
    public static final String PYTHIA_MIGRATION_FLOW = "preauth_flow";

    /**
     * Tag keys that identify the view, error and HTTP request behind an entry.
     */
    public static final String PYTHIA_KEY_VIEW = "view";
    public static final String PYTHIA_KEY_ERROR = "error";
    public static final String PYTHIA_KEY_PATH = "path";
    public static final String PYTHIA_KEY_REQUEST_ID = "request_id";
    public static final String PYTHIA_KEY_STATUS_CODE = "status_code";
    public static final String PYTHIA_KEY_ABSOLUTE_URL = "absolute_url";
    public static final String PYTHIA_KEY_HTTP_METHOD = "http_method";

    /**
     * The two auth type values, declared alongside the key they are stored under.
     */
    public static final String PYTHIA_AUTH_TYPE_IN_APP = "in_app";
    public static final String PYTHIA_AUTH_TYPE_SSO = "sso";
    public static final String PYTHIA_KEY_AUTH_TYPE = "auth_type";

    /**
     * Action values, declared together with the action tag key that ends this group.
     */
    public static final String PYTHIA_ACTION_START = "start";
    public static final String PYTHIA_ACTION_SIGNUP_CLICKED = "signup_clicked";
    public static final String PYTHIA_ACTION_SIGNUP_AUTH_OK = "signup_auth_ok";
    public static final String PYTHIA_ACTION_SIGNUP_DASHBOARD_OK = "signup_dashboard_ok";
    public static final String PYTHIA_ACTION_SIGNUP_AUTO_START = "signup_auto_start";
    public static final String PYTHIA_ACTION_SIGNUP_AUTO_OK = "signup_auto_ok";
    public static final String PYTHIA_ACTION_LOGIN_CLICKED = "login_clicked";
    public static final String PYTHIA_ACTION_AUTH_FINISHED = "auth_finished";
    public static final String PYTHIA_ACTION_AUTH_CANCELED = "auth_canceled";
    public static final String PYTHIA_ACTION_AUTH_ERROR_CODE = "error_code";
    public static final String PYTHIA_ACTION_AUTH_ERROR_DESCRIPTION = "error_description";
    public static final String PYTHIA_ACTION_PRESENT = "present";
    public static final String PYTHIA_KEY_ACTION = "action";

    public static final String PYTHIA_KEY_AFTER_LOGIN = "after_login";
    public static final String PYTHIA_KEY_IS_REFACTORED_LOGIN = "is_refactored_login";

    public static final String PYTHIA_MESSAGE_LOGIN_SUCCESS = "Login successful";
    public static final String PYTHIA_MESSAGE_LOGIN_FAIL = "Login failed";
    /**
     * Tag key read by the logger helper when it builds the mobile login metric. The value is
     * parsed with Boolean.parseBoolean, so "true" in any letter case counts as success, while
     * "false", any other text, or a missing tag (null) counts as failure.
     */
    public static final String PYTHIA_LOGIN_RESULT = "login_result";
    public static final String PYTHIA_LOG_VALUE_TRUE = "true";
    public static final String PYTHIA_LOG_VALUE_FALSE = "false";

    /**
     * Used as the metric name for the labelled counter built from login-step events.
     */
    public static final String PYTHIA_NAME_MOBILE_LOGIN_STEPS = "mobile_login_steps";

    /**
     * Used as the name of the boolean success counter built from login-result events.
     */
    public static final String PYTHIA_MOBILE_LOGIN = "mobile_login";
    public static final String PYTHIA_MESSAGE_MOBILE_LOGIN_STEPS = "Mobile Login Steps";

    public static final String PYTHIA_LOGIN_FLOW = "login_flow";
    public static final String PYTHIA_LOGIN_REFACTOR = "login_refactor";
    public static final String PYTHIA_KEY_DURATION = "duration";

    /**
     * Tag keys and fixed values for the login-step entries, including the names of each step that
     * can fail.
     */
    public static final String PYTHIA_LOG_APP_VERSION = "app_version";
    public static final String PYTHIA_LOG_AUTO_LOGIN = "auto_login";
    public static final String PYTHIA_LOG_COUNTRY_CODE = "country_code";
    public static final String PYTHIA_LOG_ERROR_DOMAIN = "error_domain";
    public static final String PYTHIA_LOG_ERROR_REASON = "error_reason";
    public static final String PYTHIA_LOG_FAILED_STEP = "failed_step";
    public static final String PYTHIA_LOG_HTTP_STATUS_CODE = "http_status_code";
    public static final String PYTHIA_LOG_LOGIN_VERSION = "login_version";
    public static final String PYTHIA_LOG_METHOD = "method";
    public static final String PYTHIA_LOG_STEP_AUTH = "auth";
    public static final String PYTHIA_LOG_STEP_CUBE_LOGIN = "cubeLogin";
    public static final String PYTHIA_LOG_STEP_GET_DISCOVERY_CONFIG = "getDiscoveryConfig";
    public static final String PYTHIA_LOG_STEP_GET_HINT = "get_hint";
    public static final String PYTHIA_LOG_STEP_INIT = "initialization";
    public static final String PYTHIA_LOG_STEP_POST_MIGRATION = "post_migration";
    public static final String PYTHIA_LOG_SUCCESS = "success";
    public static final String PYTHIA_LOG_VALUE_APP_AUTH = "app_auth";
    public static final String PYTHIA_LOG_VALUE_CUBE = "cube";
    public static final String PYTHIA_LOG_VALUE_NOT_APPLICABLE = "n/a";

    public static final String PYTHIA_OS_REQUEST_SENT = "os_request_sent";
    public static final String PYTHIA_OS_RESPONSE_RECEIVED = "os_response_received";

    public static final String PYTHIA_MESSAGE_ACCESS_TOKEN_CHECK =
            "ACCESSTOKEN: Check is valid when coming to foreground";

    //----------------------
    // mASDK logs
    //----------------------
    public static final String PYTHIA_MESSAGE_CUBE_CALL_RESULT = "Cube Call Result";

    public static final String PYTHIA_MESSAGE_MOBILE_CHECKOUT_RESULT =
            "Mobile Checkout Result";

    public static final String PYTHIA_MOBILE_CHECKOUT_RESULT = "mobile_checkout_result";

    /**
     * Used as the metric name for the labelled counter built from cube call result events.
     */
    public static final String PYTHIA_CUBE_CALL_RESULT = "cube_call_result";

    public static final String PYTHIA_CHECKOUT_PAYMENT_TYPE = "payment_type";

    private final LogType mLogType;
    private final String mMessage;
    /**
     * Not final because the constructor that takes only tags never assigns it, so this default
     * empty list is what those events report.
     */
    private List<Metric> mMetrics = Collections.emptyList();
    private final Map<String, String> mTags;

    /**
     * Metrics-only events are logged at INFO with an empty message and no tags.
     */
    public PythiaLogEvent(final Metric... metrics) {
        this(LogType.INFO, "", Collections.<String, String>emptyMap(), metrics);
    }

    public PythiaLogEvent(final LogType logType, final String message, Map<String, String> tags, final Metric... metrics) {
        mLogType = logType;
        mMessage = message;
        // Arrays.asList wraps the varargs array in a fixed-size list, so this list cannot be added
        // to or removed from. A call with no metrics yields an empty list.
        mMetrics = Arrays.asList(metrics);
        // The map is kept by reference rather than copied, so later changes through getTags()
        // affect this event.
        mTags = tags;
    }

    /**
     * Leaves mMetrics at its empty-list default.
     */
    public PythiaLogEvent(final LogType logType, final String message, Map<String, String> tags) {
        mLogType = logType;
        mMessage = message;
        mTags = tags;
    }

    /**
     * Delegates with an immutable empty tag map.
     */
    public PythiaLogEvent(final LogType logType, final String message) {
        this(logType, message, Collections.<String, String>emptyMap());
    }

    public LogType getLogType() {
        return mLogType;
    }

    public String getMessage() {
        return mMessage;
    }

    public List<Metric> getMetrics() {
        return mMetrics;
    }

    /**
     * Returns the stored map itself; the helper's createMetricWithLabels writes extra labels into
     * it when reader events are converted.
     */
    public Map<String, String> getTags() {
        return mTags;
    }
}

/*
 * Wraps Firebase Crashlytics behind the CrashTracker interface so callers can report exceptions
 * and attach a user identifier without touching the Firebase API directly. Custom keys are set
 * only through two static methods, which accept a fixed set of key names and pass the value on
 * with a debug log line. Any other key name stops the call with an exception, so that is where a
 * new key must be added. Each call fetches the shared Crashlytics instance at the moment it is
 * used, and the class itself keeps no state.
 */
package com.fenvevo.base.analytics.reporting;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenvevo.android.logging.Log;

import javax.inject.Inject;

/**
 * Helper/wrapper class for logging and crash reporting using Firebase Crashlytics.
 * <p>
 * This class provide a default mechanism for handling exception and sending the logs to Crashlytics
 * All custom keys should be defined here
 */
public class CrashlyticsHelper implements CrashTracker {

    /**
     * Allowed key names; each one is accepted by exactly one of the two setters below, according
     * to its value type.
     */
    public static final String CUSTOM_KEY_IS_CANCELLED = "is_cancelled";
    public static final String CUSTOM_KEY_COUNT = "count";
    public static final String CUSTOM_KEY_RESULT_COUNT = "result_count";

    @Inject
    public CrashlyticsHelper() {
    }

    /**
     * Only CUSTOM_KEY_IS_CANCELLED is accepted here. A null key throws NullPointerException,
     * because the language rejects a switch on a null String.
     */
    public static void setCustomKeyBooleanValue(String key, boolean value) {
        switch (key) {
            case CUSTOM_KEY_IS_CANCELLED:
                Log.d("Sending Crashlytics custom key: " + key + " with value: " + value);
                FirebaseCrashlytics.getInstance().setCustomKey(key, value);
                break;
            default:
                throw new IllegalStateException("Invalid Crashlytics custom key with boolean value: " + key
                        + ". Do NOT add another key without public discussion, there is a limit of 64 keys and they cannot be deleted");
        }
    }

    /**
     * Both count keys fall through to the same branch, so either one is logged and sent the same
     * way.
     */
    public static void setCustomKeyIntValue(String key, int value) {
        switch (key) {
            case CUSTOM_KEY_COUNT:
            case CUSTOM_KEY_RESULT_COUNT:
                Log.d("Sending Crashlytics custom key: " + key + " with value: " + value);
                FirebaseCrashlytics.getInstance().setCustomKey(key, value);
                break;
            default:
                throw new IllegalStateException("Invalid Crashlytics custom key with int value: " + key
                        + ". Do NOT add another key without public discussion, there is a limit of 64 keys and they cannot be deleted");
        }
    }

    @Override
    public void logException(Throwable throwable) {
        // The throwable is handed to Crashlytics as a non-fatal report, and the app keeps running.
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    @Override
    public void setUserIdentifier(String userIdentifier) {
        FirebaseCrashlytics.getInstance().setUserId(userIdentifier);
    }
}

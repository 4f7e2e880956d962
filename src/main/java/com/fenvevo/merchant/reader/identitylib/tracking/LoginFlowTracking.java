/*
 * Static helpers that send login, sign-up, complete-profile and pre-auth migration events to an
 * Analytics tracker. Login, sign-up and complete-profile events carry a Bundle whose method entry
 * tells whether SSO or in-app auth was used. The four migration events send no parameters.
 */
package com.fenvevo.merchant.reader.identitylib.tracking;

import android.os.Bundle;

import com.fenvevo.analyticskit.Analytics;

public class LoginFlowTracking {
    /**
     * The public event names can be used by other code; the pre-auth names are private and can be
     * reached only through the track methods below.
     */
    public static final String EVENT_LOGIN_CLICKED = "welcome_screen_login_clicked";
    public static final String EVENT_LOGIN_SUCCESS = "login";
    public static final String EVENT_SIGNUP_CLICKED = "welcome_screen_sign_up_clicked";
    public static final String EVENT_SIGNUP_SUCCESS = "sign_up";
    private static final String EVENT_PRE_AUTH_SCREEN_PRESENTED = "preauth_screen_present";
    private static final String EVENT_PRE_AUTH_MAIN_SCREEN_PRESENTATION = "main_screen_present_after_preauth";
    public static final String EVENT_COMPLETE_PROFILE_AFTER_LOGIN = "completeprof_present_after_login";
    public static final String EVENT_COMPLETE_PROFILE_AFTER_SIGNUP = "completeprof_present_after_signup";
    private static final String EVENT_PRE_AUTH_SCREEN_CANCELED = "preauth_canceled";
    private static final String EVENT_PRE_AUTH_STARTED = "preauth_start";
    private static final String METHOD = "method";
    private static final String METHOD_SSO = "sso";
    private static final String METHOD_IN_APP = "in_app";

    /**
     * Builds a fresh Bundle on each call with a single method key; for example, sso true yields
     * method=sso and sso false yields method=in_app.
     */
    private static Bundle generateTrackingParams(boolean sso) {
        final Bundle params = new Bundle();
        params.putString(METHOD, sso ? METHOD_SSO : METHOD_IN_APP);
        return params;
    }

    public static void trackLoginClicked(Analytics analytics, boolean sso) {
        analytics.trackEvent(EVENT_LOGIN_CLICKED, generateTrackingParams(sso));
    }

    public static void trackSignupClicked(Analytics analytics, boolean sso) {
        analytics.trackEvent(EVENT_SIGNUP_CLICKED, generateTrackingParams(sso));
    }

    public static void trackLoginSuccess(Analytics analytics, boolean sso) {
        analytics.trackEvent(EVENT_LOGIN_SUCCESS, generateTrackingParams(sso));
    }

    public static void trackSignupSuccess(Analytics analytics, boolean sso) {
        analytics.trackEvent(EVENT_SIGNUP_SUCCESS, generateTrackingParams(sso));
    }

    /**
     * Passes null rather than an empty Bundle, so the tracker gets no parameter object for this
     * event or for the other three migration events.
     */
    public static void trackAuthMigrationScreenPresented(Analytics analytics) {
        analytics.trackEvent(EVENT_PRE_AUTH_SCREEN_PRESENTED, null);
    }

    public static void trackAuthMigrationCanceled(Analytics analytics) {
        analytics.trackEvent(EVENT_PRE_AUTH_SCREEN_CANCELED, null);
    }

    public static void trackAuthMigrationStarted(Analytics analytics) {
        analytics.trackEvent(EVENT_PRE_AUTH_STARTED, null);
    }

    public static void trackMainScreenPresentationAfterAuthMigration(Analytics analytics) {
        analytics.trackEvent(EVENT_PRE_AUTH_MAIN_SCREEN_PRESENTATION, null);
    }

    /**
     * isSignUp picks the event name and sso fills the method. For example, trackCompleteProfile(a,
     * false, true) sends completeprof_present_after_signup with method=in_app, while isSignUp
     * false sends completeprof_present_after_login.
     */
    public static void trackCompleteProfile(Analytics analytics, boolean sso, boolean isSignUp) {
        analytics.trackEvent(isSignUp ? EVENT_COMPLETE_PROFILE_AFTER_SIGNUP : EVENT_COMPLETE_PROFILE_AFTER_LOGIN, generateTrackingParams(sso));
    }
}

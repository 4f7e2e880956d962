/*
 * Stand-in for the card-reader payment SDK (a payment and sign-in service with a card reader, not
 * served by any registry here). Sign-in and checkout answer through the host activity's
 * onActivityResult with the request code given, as the SDK's own screens do: 1 success, 2 a
 * failed payment. Sign-in succeeds. A checkout answers unpaid; only a test's own call to
 * setPaidForTesting makes it answer paid, with a transaction code made up per payment in the
 * extra "smp-tx-code". There is no card reader: prepareForCheckout only logs.
 */
package com.fenvevo.merchant.reader.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.UUID;

public class SumUpAPI {
    static final String TAG = "SumUpSdk";
    private static final int RESULT_SUCCESSFUL = 1;
    private static final int RESULT_ERROR_TRANSACTION_FAILED = 2;
    private static final String EXTRA_TRANSACTION_CODE = "smp-tx-code";

    private static boolean loggedIn;
    private static boolean paid;

    public static void openLoginActivity(Activity activity, SumUpLogin login, int requestCode) {
        loggedIn = true;
        Log.i(TAG, "login " + login.affiliateKey);
        answer(activity, requestCode, RESULT_SUCCESSFUL, new Intent());
    }

    public static void checkout(Activity activity, SumUpPayment payment, int requestCode) {
        Log.i(TAG, "checkout " + payment.total + " " + payment.currency + " \"" + payment.title + "\" success screen "
                + (payment.skipSuccessScreen ? "skipped" : "shown"));
        Intent data = new Intent();
        if (paid) {
            data.putExtra(EXTRA_TRANSACTION_CODE, "TX" + UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase());
            answer(activity, requestCode, RESULT_SUCCESSFUL, data);
        } else {
            answer(activity, requestCode, RESULT_ERROR_TRANSACTION_FAILED, data);
        }
    }

    public static void prepareForCheckout() {
        Log.i(TAG, "prepare for checkout: no card reader here");
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void logout() {
        loggedIn = false;
        Log.i(TAG, "logout");
    }

    /** For tests only: makes the following checkouts answer paid (true) or unpaid (false). */
    public static void setPaidForTesting(boolean answerPaid) {
        paid = answerPaid;
    }

    /** Hands the result to the activity's onActivityResult on its thread, as a finished SDK screen does. */
    private static void answer(Activity activity, int requestCode, int resultCode, Intent data) {
        activity.runOnUiThread(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}

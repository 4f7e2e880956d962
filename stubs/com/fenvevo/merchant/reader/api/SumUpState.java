/*
 * Stand-in for the card-reader payment SDK (a payment and sign-in service with a card reader, not
 * served by any registry here): keeps the application the SDK was started with.
 */
package com.fenvevo.merchant.reader.api;

import android.app.Application;
import android.util.Log;

public class SumUpState {
    static Application application;

    public static void init(Application app) {
        application = app;
        Log.i(SumUpAPI.TAG, "init " + app.getPackageName());
    }
}

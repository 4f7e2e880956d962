/*
 * Stand-in for the card-reader payment SDK (a payment and sign-in service with a card reader, not
 * served by any registry here): starting the SDK for the application; it logs which one.
 */
package com.fenvevo.merchant.reader.api;

import android.app.Application;
import android.util.Log;

public class SumUpState {
    public static void init(Application app) {
        Log.i(SumUpAPI.TAG, "init " + app.getPackageName());
    }
}

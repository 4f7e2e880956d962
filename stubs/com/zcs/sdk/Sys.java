/*
 * Stand-in for the ZCS payment terminal SDK (a device, not served by any registry here): the
 * terminal's system device. Initialising answers 0, as a working terminal does.
 */
package com.zcs.sdk;

import android.util.Log;

public class Sys {
    private static final String TAG = "ZcsTerminal";

    public int sdkInit() {
        Log.i(TAG, "sdk init");
        return 0;
    }

    public int sysPowerOn() {
        Log.i(TAG, "power on");
        return 0;
    }
}

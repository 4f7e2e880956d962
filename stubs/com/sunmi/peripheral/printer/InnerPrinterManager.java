/*
 * Stand-in for the Sunmi printer SDK (a device service, not served by any registry here). Binding
 * hands the callback a printer service, as the device's print service does when it connects;
 * unbinding disconnects it.
 */
package com.sunmi.peripheral.printer;

import android.content.Context;
import android.util.Log;

public class InnerPrinterManager {
    private static final String TAG = "SunmiPrinterService";
    private static final InnerPrinterManager INSTANCE = new InnerPrinterManager();

    public static InnerPrinterManager getInstance() {
        return INSTANCE;
    }

    public boolean bindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
        if (context == null || callback == null) {
            throw new InnerPrinterException("context and callback are required");
        }
        Log.i(TAG, "bind");
        // Here onConnected runs before bindService returns; on a device, the bound service
        // connects later.
        callback.onConnected(new SunmiPrinterService());
        return true;
    }

    public void unBindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
        if (callback == null) {
            throw new InnerPrinterException("callback is required");
        }
        Log.i(TAG, "unbind");
        callback.onDisconnected();
    }

    public boolean hasPrinter(SunmiPrinterService service) throws InnerPrinterException {
        return service != null;
    }
}

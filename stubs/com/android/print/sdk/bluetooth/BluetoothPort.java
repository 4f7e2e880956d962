/*
 * Stand-in for a Bluetooth receipt printer's SDK (a device, not served by any registry here):
 * opens the connection to the printer at a Bluetooth address and reports through the given
 * handler, 101 when connected and 102 when the connection fails.
 */
package com.android.print.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;

import com.android.print.sdk.PrinterInstance;

public class BluetoothPort {
    private static final int CONNECTED = 101;
    private static final int CONNECTION_FAILED = 102;

    public PrinterInstance btConnnect(Context context, String address, BluetoothAdapter adapter, Handler handler) {
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            handler.obtainMessage(CONNECTION_FAILED).sendToTarget();
            return null;
        }
        handler.obtainMessage(CONNECTED).sendToTarget();
        return new PrinterInstance(address, handler);
    }
}

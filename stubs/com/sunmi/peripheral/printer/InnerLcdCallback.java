/*
 * Stand-in for the Sunmi printer SDK (a device service, not served by any registry here): the
 * answer of a customer-display command.
 */
package com.sunmi.peripheral.printer;

import android.os.RemoteException;

public abstract class InnerLcdCallback {
    public abstract void onRunResult(boolean isSuccess) throws RemoteException;
}

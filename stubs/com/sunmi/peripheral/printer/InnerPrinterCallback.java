/*
 * Stand-in for the Sunmi printer SDK (a device service, not served by any registry here): told
 * when the printer service connects and disconnects.
 */
package com.sunmi.peripheral.printer;

public abstract class InnerPrinterCallback {
    protected abstract void onConnected(SunmiPrinterService service);

    protected abstract void onDisconnected();
}

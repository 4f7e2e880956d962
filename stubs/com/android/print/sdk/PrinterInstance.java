/*
 * Stand-in for a Bluetooth receipt printer's SDK (a device, not served by any registry here): an
 * open connection to the printer. It logs through android.util.Log what the printer was told;
 * closing the connection reports 103 (disconnected) through the connection's handler.
 */
package com.android.print.sdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

public class PrinterInstance {
    private static final String TAG = "SdkPrinter";
    private static final int DISCONNECTED = 103;

    private final String address;
    private final Handler handler;

    public PrinterInstance(String address, Handler handler) {
        this.address = address;
        this.handler = handler;
    }

    public void init() {
        Log.i(TAG, address + " init");
    }

    public void printText(String text) {
        Log.i(TAG, address + " text \"" + text + "\"");
    }

    public void setPrinter(int command, int value) {
        Log.i(TAG, address + " command " + command + "=" + value);
    }

    public void printBarCode(Barcode barcode) {
        Log.i(TAG, address + " barcode " + barcode);
    }

    public void printImage(Bitmap bitmap) {
        Log.i(TAG, address + " image " + (bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight()));
    }

    public void closeConnection() {
        Log.i(TAG, address + " closed");
        handler.obtainMessage(DISCONNECTED).sendToTarget();
    }
}

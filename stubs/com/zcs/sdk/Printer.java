/*
 * Stand-in for the ZCS payment terminal's printer (a device, not served by any registry here). It
 * logs through android.util.Log each text with its format and each start of printing.
 */
package com.zcs.sdk;

import android.util.Log;

import com.zcs.sdk.print.PrnStrFormat;

public class Printer {
    private static final String TAG = "ZcsPrinter";
    private static final int PRINTER_OK = 0;

    public int getPrinterStatus() {
        return PRINTER_OK;
    }

    public int setPrintAppendString(String text, PrnStrFormat format) {
        Log.i(TAG, "text \"" + text + "\" " + format);
        return PRINTER_OK;
    }

    public int setPrintStart() {
        Log.i(TAG, "print");
        return PRINTER_OK;
    }
}

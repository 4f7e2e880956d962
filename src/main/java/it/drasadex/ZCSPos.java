/*
 * Drives a terminal printer through the vendor SDK's DriverManager. initSdk runs first: it
 * initialises the SDK, powers the device on and reports success or failure. printText fetches the
 * printer, checks its status, builds a format from numeric size, alignment and style codes, then
 * appends the text and starts printing. All results go to one listener field, which must be set
 * before either call.
 */
package it.drasadex;

import android.text.Layout;

import com.zcs.sdk.DriverManager;
import com.zcs.sdk.Printer;
import com.zcs.sdk.Sys;
import com.zcs.sdk.print.PrnStrFormat;
import com.zcs.sdk.print.PrnTextStyle;

public class ZCSPos {

    private OnData onDataCallback;

    private DriverManager mDriverManager;
    private Printer mPrinter;

    private Sys mSys;

    public ZCSPos() {
    }

    /**
     * Returns the instance passed in, not this.
     */
    public ZCSPos registereOnDataCb(OnData onData, ZCSPos self) {
        onDataCallback = onData;
        return self;
    }

    public void unregistereOnDataCb() {
        onDataCallback = null;
    }

    public void initSdk() {

        mDriverManager = DriverManager.getInstance();
        mSys = mDriverManager.getBaseSysDevice();

        // Zero means success; any other status is reported as a failed init.
        int status = mSys.sdkInit();
        if (status == 0) {
            mSys.sysPowerOn();

            try {
                // Waits one second after power-on before reporting completion, blocking the
                // caller's thread.
                Thread.sleep(1000);
                onDataCallback.operationCompleted();
            } catch (Exception e) {
                e.printStackTrace();
                onDataCallback.error(e.getMessage());
            }
        }

        if (status != 0) {
            onDataCallback.error("Init sdk failed");
        }
    }

    public void printText(String text, int size, int align, int style) {

        mDriverManager = DriverManager.getInstance();
        mPrinter = mDriverManager.getPrinter();

        // -1403: printer reports out of paper
        if (mPrinter.getPrinterStatus() == -1403) {
            onDataCallback.error("Carta esaurita");
        } else {
            // set print Format
            PrnStrFormat format = new PrnStrFormat();

            format.setTextSize(size);

            // Alignment codes: 1 is centre, 2 is the opposite edge, and any other value is normal,
            // so 5 prints as normal.
            if (align == 1) {
                format.setAli(Layout.Alignment.ALIGN_CENTER);
            } else if (align == 2) {
                format.setAli(Layout.Alignment.ALIGN_OPPOSITE);
            } else {
                format.setAli(Layout.Alignment.ALIGN_NORMAL);
            }

            // Only style 1 is bold; any other value prints normal.
            if (style == 1) {
                format.setStyle(PrnTextStyle.BOLD);
            } else {
                format.setStyle(PrnTextStyle.NORMAL);
            }

            mPrinter.setPrintAppendString(text, format);
            mPrinter.setPrintStart();

            // Reported right after the start request; no printer status is read afterwards.
            onDataCallback.operationCompleted();
        }
    }

    public interface OnData {
        void operationCompleted();
        void error(String err);
        void log(String content);
    }

}

/*
 * Stand-in for the Sunmi printer SDK's print service (a device, not served by any registry here).
 * It logs through android.util.Log what the printer and the customer display were told, keeping
 * the alignment and bold state that the text is printed with. The callback arguments the caller
 * passes as null are taken as plain objects.
 */
package com.sunmi.peripheral.printer;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import java.util.Arrays;

public class SunmiPrinterService {
    private static final String TAG = "SunmiPrinterService";
    private static final int STYLE_BOLD = 1002;
    private static final int PAPER_58MM = 1;

    private int alignment = 0;
    private boolean bold = false;

    public void printerInit(Object callback) throws RemoteException {
        alignment = 0;
        bold = false;
        Log.i(TAG, "init");
    }

    public void setAlignment(int alignment, Object callback) throws RemoteException {
        this.alignment = alignment;
        Log.i(TAG, "alignment " + alignment);
    }

    public void setPrinterStyle(int key, int value) throws RemoteException {
        if (key == STYLE_BOLD) {
            bold = value == 1;
        }
        Log.i(TAG, "style " + key + "=" + value);
    }

    public void sendRAWData(byte[] data, Object callback) throws RemoteException {
        // ESC E n switches bold on (n != 0) or off.
        if (data.length == 3 && data[0] == 0x1B && data[1] == 0x45) {
            bold = data[2] != 0;
        }
        Log.i(TAG, "raw " + Arrays.toString(data));
    }

    public void printTextWithFont(String text, String typeface, float fontSize, Object callback) throws RemoteException {
        Log.i(TAG, "text \"" + text + "\" size " + fontSize + " alignment " + alignment + " bold " + bold);
    }

    public void lineWrap(int lines, Object callback) throws RemoteException {
        Log.i(TAG, "line wrap " + lines);
    }

    public void cutPaper(Object callback) throws RemoteException {
        Log.i(TAG, "cut paper");
    }

    public void autoOutPaper(Object callback) throws RemoteException {
        Log.i(TAG, "feed paper");
    }

    public void printQRCode(String data, int size, int align, Object callback) throws RemoteException {
        Log.i(TAG, "qr \"" + data + "\" size " + size + " alignment " + align);
    }

    public void openDrawer(Object callback) throws RemoteException {
        Log.i(TAG, "open drawer");
    }

    public int getPrinterPaper() throws RemoteException {
        return PAPER_58MM;
    }

    public void sendLCDCommand(int flag) throws RemoteException {
        Log.i(TAG, "lcd command " + flag);
    }

    public void sendLCDFillString(String text, int align, boolean fill, InnerLcdCallback callback) throws RemoteException {
        Log.i(TAG, "lcd text \"" + text + "\" alignment " + align + " fill " + fill);
        callback.onRunResult(true);
    }

    public void sendLCDBitmap(Bitmap bitmap, InnerLcdCallback callback) throws RemoteException {
        Log.i(TAG, "lcd picture " + bitmap.getWidth() + "x" + bitmap.getHeight());
        callback.onRunResult(true);
    }
}

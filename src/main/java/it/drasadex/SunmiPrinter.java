/*
 * Drives a built-in receipt printer and customer display through a bound printer service.
 * initSunmiPrinterService binds the service; the connection callback stores it and records in
 * sunmiPrinter whether a printer exists. The public methods then print text or QR codes, cut or
 * feed paper, open the cash drawer or write to the LCD. Each one checks that the service is bound,
 * sends its command, and answers through an OnData callback with {"result": ...} on success or
 * with an error string on failure. sunmiPrinter and the static paperWidth are the state shared
 * between the connection callback and these operations.
 */
package it.drasadex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.util.Base64;

import com.sunmi.peripheral.printer.InnerLcdCallback;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import org.json.JSONException;
import org.json.JSONObject;

public class SunmiPrinter {

    /**
     * State codes held in sunmiPrinter and returned as a string by sunmiPrinterState: 0 none, 1
     * still checking, 2 found, 3 lost after disconnect.
     */
    private static int NoSunmiPrinter = 0;
    private static int CheckSunmiPrinter = 1;
    private static int FoundSunmiPrinter = 2;
    private static int LostSunmiPrinter = 3;
    public int sunmiPrinter = CheckSunmiPrinter;
    /**
     * Static, so it is shared by all instances; it is set to "58mm" or "80mm" once a printer is
     * detected and stays empty until then.
     */
    private static String paperWidth = "";



    private String printerPaper58 = "58mm";
    private String printerPaper80 = "80mm";

    private SunmiPrinterService sunmiPrinterService;

    public interface OnData {
        void onData(JSONObject data);
        void error(String error);
        void log(String log);
    }

    public static String getPaperWidth() {
        return paperWidth;
    }



    private OnData listener = null;

    /**
     * Receives the bind result. onConnected stores the service before calling
     * checkSunmiPrinterService, which needs it for getPrinterPaper. onDisconnected clears the
     * service, so later operations fail their null check and report an error.
     */
    InnerPrinterCallback innerPrinterCallback = new InnerPrinterCallback() {

        @Override
        protected void onConnected(SunmiPrinterService service) {
            sunmiPrinterService = service;
            checkSunmiPrinterService(service);
        }

        @Override
        protected void onDisconnected() {

            sunmiPrinterService = null;
            sunmiPrinter = LostSunmiPrinter;
        }
    };


    private void handleRemoteException(RemoteException e, OnData cb) {
        cb.error(e.toString());
    }


    private void sendRawData(byte [] data, OnData cb){
        if(sunmiPrinterService == null) {
            cb.error( "[ANDROID]: Nessun servizio di stampa trovato");
            return;
        }

        try {
            sunmiPrinterService.sendRAWData(data, null);
        } catch (RemoteException e) {
            handleRemoteException(e, cb);
        }

    }

    private void initPrinter(OnData cb) {
        if(sunmiPrinterService == null) {
            cb.error( "[ANDROID]: Nessun servizio di stampa trovato");
            return;
        }
        try {
            sunmiPrinterService.printerInit(null);
        } catch (RemoteException e) {
            handleRemoteException(e, cb);
        }
    }


    /**
     * Feeds three lines and reports success; feedPaper uses it as a fallback when autoOutPaper
     * fails.
     */
    private void print3Line(OnData cb) {
        if(sunmiPrinterService == null) {
            cb.error( "[ANDROID]: Nessun servizio di stampa trovato");
            return;
        }
        try {

            sunmiPrinterService.lineWrap(3, null);

            try {
                JSONObject outcome = new JSONObject();
                outcome.put("result", "true");
                cb.onData(outcome);
            } catch (JSONException e) {
                e.printStackTrace();
                cb.error(e.getMessage());
            }
        } catch (RemoteException e) {
            handleRemoteException(e, cb);
        }
    }

    private void setAlign(int align, OnData cb) {
        if(sunmiPrinterService == null) {
            cb.error( "[ANDROID]: Nessun servizio di stampa trovato");
            return;
        }
        try {

            sunmiPrinterService.setAlignment(align, null);

        } catch (RemoteException e) {
            handleRemoteException(e, cb);
        }
    }


    /**
     * Raw byte sequences that are sent only when setPrinterStyle fails in printText.
     */
    private static byte [] boldOn(){
        byte[] bytes = { 0x1B, 0x45, 0x0F };
        return bytes;
    }
    private static byte[] boldOff(){
        byte[] bytes = { 0x1B, 0x45, 0x00 };
        return bytes;
    }

    /**
     * A failed hasPrinter call counts as no printer, because ret stays false; the paper width is
     * queried only when a printer is present.
     */
    private void checkSunmiPrinterService(SunmiPrinterService service) {
        boolean ret = false;
        try {
            ret = InnerPrinterManager.getInstance().hasPrinter(service);
        } catch (InnerPrinterException e) {
            e.printStackTrace();
        }
        sunmiPrinter = ret ? FoundSunmiPrinter : NoSunmiPrinter;
        if(ret){
            paperWidth = getPrinterPaper();
        }
    }




    /**
     * Tries setPrinterStyle first, with style 1 for bold and 2 otherwise. If that remote call
     * fails, it sends the boldOn() or boldOff() bytes instead, and it returns without printing if
     * that also fails. The text itself is printed with a null typeface at textSize.
     */
    private void printText(String text, float textSize, boolean isBold, OnData cb) {

        if(sunmiPrinterService == null) {
            cb.error( "[ANDROID]: Nessun servizio di stampa trovato");
            return;
        }

        int thisStyle;
        if(isBold){
            thisStyle = 1;
        } else {
            thisStyle = 2;
        }

        try {

            sunmiPrinterService.setPrinterStyle(1002, thisStyle);

        } catch (RemoteException e1) {

            if(isBold){
                try {

                    sunmiPrinterService.sendRAWData(boldOn(), null);

                } catch (RemoteException e) {
                    e.printStackTrace();
                    cb.error( e.toString());
                    return;
                }
            } else {
                try {
                    sunmiPrinterService.sendRAWData(boldOff(), null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    cb.error( e.toString());
                    return;
                }
            }
        }

        try {

            sunmiPrinterService.printTextWithFont(text, null, textSize, null);

        } catch (RemoteException e) {
            e.printStackTrace();
            cb.error( e.toString());
        }
    }


    /**
     * Decodes Base64 with default flags into a Bitmap. Invalid Base64 throws inside decode and is
     * caught here, while valid Base64 that is not an image makes decodeByteArray return null. Both
     * cases report an error to cb and return null, so callers only need a null check.
     */
    public Bitmap StringToBitMap(String encodedString, OnData cb){

        try {
            byte [] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            if (bitmap == null) {
                cb.error("[ANDROID]: immagine non valida!");
            }
            return bitmap;
        }
        catch(Exception e) {
            cb.error("[ANDROID]: "+e.toString());
            return null;
        }
    }


    public void cutPaper(OnData cb){
        if(sunmiPrinterService == null) {
            cb.error( "[ANDROID]: Nessun servizio di stampa trovato");
            return;
        }
        try {
            sunmiPrinterService.cutPaper(null);

            try {
                JSONObject outcome = new JSONObject();
                outcome.put("result", "true");
                cb.onData(outcome);
            } catch (JSONException e) {
                e.printStackTrace();
                cb.error(e.getMessage());
            }


        } catch (RemoteException e) {
            handleRemoteException(e, cb);
        }
    }



    /**
     * Calls autoOutPaper; if that remote call fails, it falls back to print3Line, which reports
     * its own success or error, so cb gets one result either way.
     */
    public void feedPaper(OnData cb){

        if(sunmiPrinterService == null) {
            cb.error( "[ANDROID]: Nessun servizio di stampa trovato");
            return;
        }
        try {
            sunmiPrinterService.autoOutPaper(null);

            try {
                JSONObject outcome = new JSONObject();
                outcome.put("result", "true");
                cb.onData(outcome);
            } catch (JSONException e) {
                e.printStackTrace();
                cb.error(e.getMessage());
            }


        } catch (RemoteException e) {
            print3Line(cb);
        }


    }




    /**
     * A false return from bindService marks the state as no printer and stops here. Printer
     * detection itself runs in innerPrinterCallback, so the found log fires only if onConnected
     * has already set FoundSunmiPrinter. The "true" result therefore reports the successful bind,
     * not a detected printer.
     */
    public void initSunmiPrinterService(Context ctx, OnData cb){
        try {
            boolean ret = InnerPrinterManager.getInstance().bindService(ctx,
                    innerPrinterCallback);
            if (!ret){
                sunmiPrinter = NoSunmiPrinter;

                cb.error( "[ANDROID]: nessuna stampante Sunmi trovata!");
                return;
            }
            if(sunmiPrinter == FoundSunmiPrinter){
                  cb.log("[ANDROID]: Servizio di stampa trovato!");
            }
            cb.log("[ANDROID]: Servizo di stampa inizializzato!");
            try {
                JSONObject outcome = new JSONObject();
                outcome.put("result", String.valueOf(ret));
                cb.onData(outcome);
            } catch (JSONException e) {
                e.printStackTrace();
                cb.error(e.getMessage());
            }
        } catch (InnerPrinterException e) {
            e.printStackTrace();
            cb.error("[ANDROID]: " + e.toString());
        }
    }




    /**
     * Does nothing, and calls nothing back, when no service is bound. Otherwise it unbinds, clears
     * the service and sets the state to LostSunmiPrinter before reporting success.
     */
    public void deInitSunmiPrinterService(Context ctx, OnData cb){
        try {
            if (sunmiPrinterService != null) {
                InnerPrinterManager.getInstance().unBindService(ctx, innerPrinterCallback);
                sunmiPrinterService = null;
                sunmiPrinter = LostSunmiPrinter;

                cb.log("[ANDROID]: Stampante Sunmi disconnessa!");
                try {
                    JSONObject outcome = new JSONObject();
                    outcome.put("result", "true");
                    cb.onData(outcome);
                } catch (JSONException e) {
                    e.printStackTrace();
                    cb.error(e.getMessage());
                }
            }
        } catch (InnerPrinterException e) {
            e.printStackTrace();
            cb.error("[ANDROID]: " + e.toString());
        }
    }



    /**
     * Maps the service's paper code: 1 gives "58mm" and any other value gives "80mm". It returns
     * an empty string when the service is unbound or the remote call fails.
     */
    public String getPrinterPaper() {
        if(sunmiPrinterService == null){
            return "";
        }
        try {
            return sunmiPrinterService.getPrinterPaper() == 1 ? printerPaper58 : printerPaper80;

        } catch (RemoteException e) {
            return "";
        }
    }


    /**
     * The strings are parsed before the service check, so a non-numeric textSize or align throws
     * NumberFormatException to the caller. isBold is true only for "true" in any letter case, so
     * "yes" gives false. Any state other than NoSunmiPrinter, including CheckSunmiPrinter, passes
     * the second check.
     */
    public void printRow(String text, String textSize, String isBold, String align, OnData cb){

        float thisTextSize = Float.parseFloat(textSize);
        boolean thisIsBold = Boolean.parseBoolean(isBold);
        int thisAlign = Integer.parseInt(align);


        if(sunmiPrinterService == null) {
            cb.error( "[ANDROID]: Nessun servizio di stampa trovato!");
            return;
        }

        if(sunmiPrinter == NoSunmiPrinter) {

            cb.error( "[ANDROID]: Nessuna stampante Sunmi trovata!");
            return;

        }

        // The helpers report their own errors through cb and return nothing, so this method
        // carries on to the success result after them.
        initPrinter(cb);
        setAlign(thisAlign, cb);
        printText(text, thisTextSize, thisIsBold, cb);


        try {
            JSONObject outcome = new JSONObject();
            outcome.put("result", "true");
            cb.onData(outcome);
        } catch (JSONException e) {
            e.printStackTrace();
            cb.error(e.getMessage());
        }
    }




    /**
     * The printer alignment is fixed to 1 through setAlign, while the parsed align value is passed
     * as the third argument of printQRCode and size as its second.
     */
    public void printQr(String text, String size, String align, OnData cb) {
        int thisSize = Integer.parseInt(size);
        int thisAlign = Integer.parseInt(align);


        if(sunmiPrinterService == null) {
            cb.error( "[ANDROID]: Nessun servizio di stampa trovato");
            return;
        }

        try {
            setAlign(1, cb);
            sunmiPrinterService.printQRCode(text, thisSize, thisAlign, null);

            try {
                JSONObject outcome = new JSONObject();
                outcome.put("result", "true");
                cb.onData(outcome);
            } catch (JSONException e) {
                e.printStackTrace();
                cb.error(e.getMessage());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            cb.error(e.toString());
        }

    }





    /**
     * openDrawer goes through the printer service, so the drawer can only be opened while the
     * service is bound.
     */
    public void openCashBox(OnData cb){

        if(sunmiPrinterService == null) {
            cb.error( "[ANDROID]: Nessun servizio di stampa trovato");
            return;
        }
        try {
            sunmiPrinterService.openDrawer(null);
            try {
                JSONObject outcome = new JSONObject();
                outcome.put("result", "true");
                cb.onData(outcome);
            } catch (JSONException e) {
                e.printStackTrace();
                cb.error(e.getMessage());
            }
        } catch (RemoteException e) {
            handleRemoteException(e, cb);
        }
    }


    /**
     * The parsed flag is passed unchanged to sendLCDCommand; a non-numeric flag throws
     * NumberFormatException before the service check.
     */
    public void controlLcd(String flag, OnData cb){

        int thisFlag = Integer.parseInt(flag);
        if(sunmiPrinterService == null) {
            cb.error( "[ANDROID]: Nessun servizio di stampa trovato");
            return;
        }
        try {
            sunmiPrinterService.sendLCDCommand(thisFlag);
            try {
                JSONObject outcome = new JSONObject();
                outcome.put("result", "true");
                cb.onData(outcome);
            } catch (JSONException e) {
                e.printStackTrace();
                cb.error(e.getMessage());
            }
        } catch (RemoteException e) {
            handleRemoteException(e, cb);
        }
    }



    /**
     * Success is reported later from onRunResult, with the display's own result as "true" or
     * "false", and not when the call returns. options is true only for the string "true" in any
     * letter case.
     */
    public void sendTextToLcd(String content, String align, String options, OnData cb){

        int thisAlign = Integer.parseInt(align);
        boolean thisOptions = Boolean.parseBoolean(options);

        if(sunmiPrinterService == null) {
            cb.error( "[ANDROID]: Nessun servizio di stampa trovato");
            return;
        }

        try {
            sunmiPrinterService.sendLCDFillString(content, thisAlign, thisOptions, new InnerLcdCallback() {
                @Override
                public void onRunResult(boolean isSuccess) throws RemoteException {
                    try {
                        JSONObject outcome = new JSONObject();
                        outcome.put("result", String.valueOf(isSuccess));
                        cb.onData(outcome);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cb.error(e.getMessage());
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            cb.error("[ANDROID]: "+e.toString());
        }

    }



    /**
     * A null bitmap returns silently because StringToBitMap has already reported the error; the
     * outcome of the display update arrives later in onRunResult.
     */
    public void sendPicToLcd(String content, OnData cb) {

        Bitmap bitmap = StringToBitMap(content, cb);

        if(bitmap == null) {
            return;
        }

        if (sunmiPrinterService == null) {
            cb.error( "[ANDROID]: Nessun servizio di stampa trovato");
            return;
        }
        try {
            sunmiPrinterService.sendLCDBitmap(bitmap, new InnerLcdCallback() {
                @Override
                public void onRunResult(boolean isSuccess) throws RemoteException {
                    try {
                        JSONObject outcome = new JSONObject();
                        outcome.put("result", String.valueOf(isSuccess));
                        cb.onData(outcome);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cb.error(e.getMessage());
                    }
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            cb.error("[ANDROID]: "+e.toString());
        }
    }

    /**
     * Reports the numeric state as a string, for example "2" after a printer was found or "1"
     * while detection is still pending.
     */
    public void sunmiPrinterState(OnData cb){
        try {
            JSONObject outcome = new JSONObject();
            outcome.put("result", String.valueOf(sunmiPrinter));
            cb.onData(outcome);
        } catch (JSONException e) {
            e.printStackTrace();
            cb.error(e.getMessage());
        }

    }
}

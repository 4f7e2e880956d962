/*
 * Checks SunmiPrinter's calls under Robolectric, both after initSunmiPrinterService has bound it
 * and before any binding. The callback stores each reply's result field and each error in separate
 * lists. printed() joins every log message under a tag into one newline-separated string; the
 * tests search it for what reached the print service, and SumUpTest and ZCSPosTest use it too.
 */
package it.drasadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SunmiPrinterTest {
    private final List<String> results = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final SunmiPrinter.OnData cb = new SunmiPrinter.OnData() {
        @Override public void onData(JSONObject d) { results.add(d.optString("result")); }
        @Override public void error(String e) { errors.add(e); }
        @Override public void log(String l) { }
    };
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Produces a real 2x2 PNG, so the LCD picture call gets decodable data; the first test expects
     * the picture to be logged as 2x2.
     */
    static String pngBase64() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    static String printed(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Ending each message with a newline lets a test match several consecutive messages as
            // a single substring, as the cut/feed/drawer check does.
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void boundPrinterPrintsCutsFeedsOpensDrawerAndDrivesTheLcd() {
        SunmiPrinter printer = new SunmiPrinter();
        printer.initSunmiPrinterService(context, cb);
        // Arguments go in as strings: size "24" must be logged as 24.0, alignment "1" as 1 and
        // bold "true" as true.
        printer.printRow("Totale 12,50", "24", "true", "1", cb);
        printer.printQr("https://example.invalid/r/1", "8", "1", cb);
        printer.cutPaper(cb);
        printer.feedPaper(cb);
        printer.openCashBox(cb);
        printer.controlLcd("1", cb);
        printer.sendTextToLcd("Benvenuto", "0", "true", cb);
        printer.sendPicToLcd(pngBase64(), cb);
        // Nine calls must each answer "true", while sunmiPrinterState answers "2" while bound;
        // after deInit, the same query answers "3".
        printer.sunmiPrinterState(cb);

        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals(List.of("true", "true", "true", "true", "true", "true", "true", "true", "true", "2"), results);
        // This is read through a static method, so the 58mm width is not tied to this printer
        // instance.
        assertEquals("58mm", SunmiPrinter.getPaperWidth());
        String log = printed("SunmiPrinterService");
        assertTrue(log, log.contains("text \"Totale 12,50\" size 24.0 alignment 1 bold true"));
        assertTrue(log, log.contains("qr \"https://example.invalid/r/1\" size 8 alignment 1"));
        // These five messages must appear on consecutive lines in exactly this order.
        assertTrue(log, log.contains("cut paper\nfeed paper\nopen drawer\nlcd command 1\nlcd text \"Benvenuto\""));
        assertTrue(log, log.contains("lcd picture 2x2"));

        results.clear();
        printer.deInitSunmiPrinterService(context, cb);
        printer.sunmiPrinterState(cb);
        // deInitSunmiPrinterService itself replies "true" before the state query gives "3".
        assertEquals(List.of("true", "3"), results);
    }

    @Test
    public void everyCallBeforeBindingReportsNoPrintService() {
        SunmiPrinter printer = new SunmiPrinter();
        printer.printRow("x", "20", "false", "0", cb);
        printer.printQr("x", "4", "1", cb);
        printer.cutPaper(cb);
        printer.feedPaper(cb);
        printer.openCashBox(cb);
        printer.controlLcd("1", cb);
        printer.sendTextToLcd("x", "0", "false", cb);
        printer.sendPicToLcd(pngBase64(), cb);

        // All eight calls must fail with the no-print-service message, and none of them may reach
        // onData.
        assertEquals(8, errors.size());
        for (String error : errors) {
            assertTrue(error, error.contains("Nessun servizio di stampa trovato"));
        }
        assertTrue(results.isEmpty());
        // A printer that was never bound reports an empty paper string rather than a width.
        assertEquals("", printer.getPrinterPaper());
    }
}

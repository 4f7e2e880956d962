/*
 * Runs Bluetooth's SDK printer path end to end. It registers a connection listener, opens a
 * connection by MAC, prints text, queued rows, a QR code and an image, then clears and closes. It
 * then reads the operations recorded under "SdkPrinter" through SunmiPrinterTest.printed. A second
 * test covers a failed connection and prints made without one, checking that each reports an
 * error.
 */
package it.drasadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothSdkPrinterTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final List<String> events = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final Bluetooth.OnData onData = new Bluetooth.OnData() {
        @Override public void onData(JSONObject d) { events.add("data " + d); }
        @Override public void error(String e) { errors.add(e); }
        @Override public void log(String l) { }
    };
    private final Bluetooth.OnDataConnected connection = new Bluetooth.OnDataConnected() {
        @Override public void onConnected(JSONObject d) { events.add("connected"); }
        @Override public void onDisconnected(JSONObject d) { events.add("disconnected"); }
        @Override public void error(String e) { errors.add(e); }
        @Override public void log(String l) { }
    };

    @Test
    public void connectPrintAndClose() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Bluetooth bluetooth = new Bluetooth(RuntimeEnvironment.getApplication());
        // The listener is registered before the connection is opened, so the connected and
        // disconnected events have a receiver.
        bluetooth.registerOnDataConneced(connection, bluetooth);
        bluetooth.openSdkPrinterConnection(MAC);
        Await.until(() -> events.contains("connected"));
        assertEquals("true", bluetooth.getsdkPrinterIsConnect());

        bluetooth.printTextOnSdkPrinter("Scontrino n. 7", onData);
        // Rows are only queued here; they reach the log when printMultipleTextOnSdkPrinter runs.
        bluetooth.pushSdkPrintRow("Caffe 1,20", "false");
        bluetooth.pushSdkPrintRow("Totale 1,20", "false");
        bluetooth.printMultipleTextOnSdkPrinter(onData);
        bluetooth.printSdkQrCode("RT-0001");
        bluetooth.printSdkImage("data:image/png;base64," + SunmiPrinterTest.pngBase64(), onData);
        bluetooth.clearSdkPrinterBuffer();
        bluetooth.closeSdkPrinterConnection();
        Await.until(() -> events.contains("disconnected"));

        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals("false", bluetooth.getsdkPrinterIsConnect());
        String log = SunmiPrinterTest.printed("SdkPrinter");
        // Each logged line is prefixed with the MAC. The asserted lines are consecutive, so both
        // the content and the order of the emitted operations are fixed.
        assertTrue(log, log.contains(MAC + " text \"Scontrino n. 7\"\n" + MAC + " command 1=1"));
        assertTrue(log, log.contains(MAC + " text \"Caffe 1,20\"\n" + MAC + " command 0=1\n" + MAC + " text \"Totale 1,20\""));
        assertTrue(log, log.contains(MAC + " barcode type 102 (2, 3, 7) \"RT-0001\""));
        assertTrue(log, log.contains(MAC + " command 13=1\n" + MAC + " image 2x2"));
        // The log must end with init followed by closed, so nothing may be recorded after the
        // connection closes.
        assertTrue(log, log.endsWith(MAC + " init\n" + MAC + " closed\n"));
    }

    /**
     * The adapter is not enabled here, so opening fails with "Connessione fallita!". The two
     * prints that follow each add an error, for three in total, and no connected event appears.
     */
    @Test
    public void failedConnectionAndPrintsWithoutConnectionReportErrors() {
        Bluetooth bluetooth = new Bluetooth(RuntimeEnvironment.getApplication());
        bluetooth.registerOnDataConneced(connection, bluetooth);
        bluetooth.openSdkPrinterConnection(MAC);
        Await.until(() -> errors.contains("Connessione fallita!"));
        bluetooth.printTextOnSdkPrinter("x", onData);
        bluetooth.printMultipleTextOnSdkPrinter(onData);
        assertEquals(3, errors.size());
        assertEquals("false", bluetooth.getsdkPrinterIsConnect());
        assertTrue(events.isEmpty());
    }
}

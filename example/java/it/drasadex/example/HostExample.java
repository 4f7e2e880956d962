/*
 * Drives each feature class of the it.drasadex library once inside a Robolectric activity and
 * prints every callback to standard output. The single method run builds a HostActivity, then
 * calls one private method per feature in a fixed sequence. Each method creates its class and
 * registers a Printer or a lambda as listener. It then feeds sample input and, where the answer
 * comes later, polls with waitFor until the Printer's answer counter moves. Robolectric shadows
 * supply an extra display, recorded intents, a GATT device, an NFC tag and a WebView whose clients
 * are called by hand. A loopback TCP socket, a WebSocket server and a portal server on port 443
 * serve as local network peers.
 */
package it.drasadex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.util.Base64;
import android.view.Display;
import android.webkit.WebView;
import android.widget.TextView;

import ade.portal.PortalServer;

import com.pelmeria.Runtime;
import com.pelmeria.gen.android.app.Dialog_vendor_2_20266_DialogImpl;
import com.pelmeria.gen.android.bluetooth.BluetoothGattCallback_vendor_2_4270448_BluetoothGattCallbackImpl;

import it.drasadex.AdeHttpCall;
import it.drasadex.AdeLoginRequest;
import it.drasadex.AdeWebView;
import it.drasadex.BasePresentation;
import it.drasadex.Bluetooth;
import it.drasadex.Crypto;
import it.drasadex.InAppUpdate;
import it.drasadex.NativeDialog;
import it.drasadex.PosWebSocketServer;
import it.drasadex.ScreenManager;
import it.drasadex.SharesSheet;
import it.drasadex.SumUp;
import it.drasadex.SunmiPrinter;
import it.drasadex.SystemProperties;
import it.drasadex.TcpClient;
import it.drasadex.ZCSPos;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Headers;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * The host's part, played under Robolectric: creates an activity as the script runtime would,
 * creates the classes of it.drasadex, registers listeners that print what comes back, and calls
 * each feature once on sample input, as the scripts do. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /** Prints every answer of a listener under the name of the class it listens to. */
    static class Printer implements Bluetooth.OnData, Bluetooth.OnDataConnected, Crypto.OnData, SunmiPrinter.OnData,
            ScreenManager.OnData, BasePresentation.OnData, SharesSheet.OnData, SystemProperties.OnData, TcpClient.OnData,
            ZCSPos.OnData, InAppUpdate.OnData, AdeHttpCall.OnData, AdeWebView.OnData, NativeDialog.OnData,
            SumUp.SumUpLoginDone, SumUp.SumUpPaymentDone {
        /**
         * Prefixes every printed line, so output from different features can be told apart.
         */
        final String name;
        /**
         * Counts every callback. It is an AtomicInteger because waitFor reads it on the test
         * thread while callbacks may arrive on other threads. Callers snapshot it and wait for it
         * to grow, which works because it only rises.
         */
        final AtomicInteger answers = new AtomicInteger();

        Printer(String name) {
            this.name = name;
        }

        void say(String what) {
            // The count rises before the line is printed, so a waiting caller may resume just
            // before the text appears.
            answers.incrementAndGet();
            System.out.println("[" + name + "] " + what);
        }

        /**
         * One body serves every listener interface that declares this signature, so JSON answers
         * from all of them land here.
         */
        @Override public void onData(JSONObject data) { say("onData " + data); }
        @Override public void onData(String value) { say("onData " + value); }
        @Override public void onConnected(JSONObject data) { say("onConnected " + data); }
        @Override public void onDisconnected(JSONObject data) { say("onDisconnected " + data); }
        @Override public void error(String error) { say("error " + error); }
        @Override public void log(String log) { say("log " + log); }
        @Override public void operationCompleted() { say("operationCompleted"); }
        @Override public void onDownloaded() { say("onDownloaded"); }
        @Override public void onDownloading() { say("onDownloading"); }
        @Override public void onProgressBar(String step) { say("onProgressBar " + step); }
        /**
         * Collapses each run of whitespace to one space, so a body such as "a\n  b" prints as "a
         * b" on a single line.
         */
        @Override public void onResponse(String body) { say("onResponse " + body.replaceAll("\\s+", " ")); }
        @Override public void onSendCookies(String cookies) { say("onSendCookies " + cookies); }
        @Override public void onTagDiscovered(String data) { say("onTagDiscovered " + data); }
        @Override public void onPinError(String data) { say("onPinError " + data); }
        @Override public void onCardPinLocked(String data) { say("onCardPinLocked " + data); }
        @Override public void onTagLost(String data) { say("onTagLost " + data); }
        @Override public void onInsertPin(String data) { say("onInsertPin " + data); }
        @Override public void onPinSuccess(String data) { say("onPinSuccess " + data); }
        @Override public void onOK() { say("onOK"); }
        @Override public void onVoid() { say("onVoid"); }
        /**
         * The no-argument done and the two-argument done are told apart by arity: the first
         * reports a login, the second a payment.
         */
        @Override public void done() { say("login done"); }
        @Override public void done(boolean status, String txCode) { say("payment done " + status + " " + txCode); }
        /**
         * An int overload beside error(String), for listeners that report numeric error codes.
         */
        @Override public void error(int code) { say("error code " + code); }
    }

    /** The runtime forwards the activity's results to SumUp. */
    public static class HostActivity extends Activity {
        /**
         * Stays null until sumUp() assigns it; any activity result that arrives before then is
         * dropped by the check below.
         */
        SumUp sumUp;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (sumUp != null) {
                sumUp.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private HostActivity activity;

    /**
     * Polls for up to 15 seconds. Between checks it drains the paused main looper, so callbacks
     * posted to it can run, and sleeps 20 ms so background threads can progress. It returns
     * without an exception when the deadline passes, so a missing answer shows only as absent
     * output.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last drain runs tasks posted by the callback that ended the wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a blank 8x8 PNG and returns it as Base64 on a single line. NO_WRAP keeps line breaks
     * out, so the string can be appended to a data URL.
     */
    private static String pngBase64() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the bytes.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output of the library classes to standard output, next to the
        // Printer lines.
        ShadowLog.stream = System.out;
        // setup() takes the activity through create, start and resume, so classes that need a live
        // activity get one.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Each step runs to completion, or to its waitFor deadline, before the next one starts.
        // Each step builds its own objects; all of them share the activity and the main looper.
        displays();
        dialog();
        shareSheet();
        crypto();
        systemProperties();
        tcpClient();
        webSocket();
        inAppUpdate();
        sunmi();
        zcs();
        sumUp();
        bluetooth();
        generatedClasses();
        adeHttpCall();
        adeWebView();
    }

    private void displays() {
        // Adds a second display sized by the qualifier string and returns its id.
        int id = ShadowDisplayManager.addDisplay("w480dp-h320dp", Display.TYPE_EXTERNAL);
        DisplayManager displayManager = activity.getSystemService(DisplayManager.class);
        // FLAG_PRESENTATION marks the display as suitable for a Presentation, so a search limited
        // to presentation displays can find it.
        shadowOf(displayManager.getDisplay(id)).setFlags(
                Display.FLAG_PRESENTATION | Display.FLAG_SECURE | Display.FLAG_SUPPORTS_PROTECTED_BUFFERS);
        Printer screens = new Printer("ScreenManager");
        ScreenManager screenManager = new ScreenManager();
        screenManager.init(activity, screens);
        // The returned Display is handed straight to BasePresentation, which shows itself on it.
        Display display = screenManager.getPresentationDisplays(screens);
        // registereOnDataCb returns the presentation itself, so construction and listener
        // registration chain into one expression.
        BasePresentation presentation = new BasePresentation(activity, display).registereOnDataCb(new Printer("BasePresentation"));
        // The view is built from the presentation's context, which is tied to the external
        // display, not from the activity.
        TextView total = new TextView(presentation.getContext());
        total.setText("Totale 12,50");
        presentation.baseInitView(total);
        presentation.show();
    }

    private void dialog() {
        NativeDialog dialog = new NativeDialog();
        dialog.registereOnDataCb(new Printer("NativeDialog"), dialog);
        // showDialog returns the AlertDialog it showed, which gives access to its buttons.
        AlertDialog shown = dialog.showDialog("Chiusura cassa", "Chiudere la giornata?", activity, "Chiudi");
        // Clicking the positive button fires the dialog's listener as a tap would. The idle after
        // it runs anything that listener posted to the main thread.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void shareSheet() throws Exception {
        // A short file starting with a PDF header gives the chooser a real path to share.
        File pdf = new File(activity.getFilesDir(), "fattura-42.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n".getBytes());
        }
        SharesSheet sheet = new SharesSheet();
        sheet.registereOnDataCb(new Printer("SharesSheet"), sheet);
        sheet.createChooser(activity, activity, pdf.getPath());
        // Robolectric records the started intent instead of launching anything;
        // getNextStartedActivity takes it from that record.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the actual sending intent in EXTRA_INTENT; that intent's type and
        // EXTRA_STREAM show what was shared.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("[SharesSheet] started " + chooser.getAction() + " of " + send.getType() + " "
                + send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private void crypto() throws Exception {
        Printer printer = new Printer("Crypto");
        Crypto crypto = new Crypto();
        // A one-element array lets the anonymous listener hand the key pair out, because captured
        // locals must be effectively final.
        JSONObject[] keys = new JSONObject[1];
        // This Printer subclass prints only the lengths of the two Base64 keys, not the keys
        // themselves.
        crypto.genKeyPair(new Printer("Crypto") {
            @Override public void onData(JSONObject data) {
                keys[0] = data;
                say("onData keys of " + data.optString("privateKey").length() + " and " + data.optString("publicKey").length() + " Base64 characters");
            }
        });
        crypto.createDigest("abc", printer);
        // keys[0] is read right away, so this line relies on genKeyPair calling back before it
        // returns; otherwise keys[0] is still null here.
        crypto.signSHA256RSA("fattura 42", keys[0].getString("privateKey"), printer);
        crypto.generateHmacSha256("what do ya want for nothing?", "Jefe", printer);
    }

    private void systemProperties() throws Exception {
        // The device's getprop is played by the stand-in in stubs/.
        Field path = SystemProperties.class.getDeclaredField("GETPROP_EXECUTABLE_PATH");
        path.setAccessible(true);
        // The target is null because the field is static. The relative path is resolved against
        // the working directory.
        path.set(null, new File("stubs/getprop").getAbsolutePath());
        Printer printer = new Printer("SystemProperties");
        // registereOnDataCb returns the instance, so read is chained onto it. The answer arrives
        // later, hence the wait.
        new SystemProperties().registereOnDataCb(printer).read("ro.product.model");
        waitFor(() -> printer.answers.get() > 0);
    }

    private void tcpClient() throws Exception {
        Printer printer = new Printer("TcpClient");
        // Port 0 lets the system pick a free port. The backlog of 1 and the loopback address limit
        // the peer to this one local client.
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            TcpClient client = new TcpClient("127.0.0.1", peer.getLocalPort());
            client.connect(() -> System.out.println("[TcpClient] connected"));
            // accept blocks until the client's connection arrives, so connect must already have
            // started it.
            try (Socket socket = peer.accept()) {
                client.sendMessage("[27,64,200]", printer);
                InputStream in = socket.getInputStream();
                // readNBytes blocks until three bytes arrive or the stream ends, so this shows
                // what the peer got for the three-number message.
                byte[] command = in.readNBytes(3);
                System.out.println("[TcpClient] peer received " + Arrays.toString(command));
                // The peer answers with two bytes for TcpClient to read back and report.
                socket.getOutputStream().write(new byte[] {0x06, (byte) 0xC8});
                // Waits for at least two answers before disconnecting, which gives the reply time
                // to be read.
                waitFor(() -> printer.answers.get() >= 2);
                client.disconnect();
            }
        }
    }

    private void webSocket() throws Exception {
        int port;
        // Opening and closing a ServerSocket on port 0 yields a port number that was free a moment
        // ago; the WebSocket server then binds it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        PosWebSocketServer server = new PosWebSocketServer(port);
        // The listener is a lambda that prints each payment request the server reports.
        server.registereOnDataCb(message -> System.out.println("[PosWebSocketServer] onReceivePayment " + message), server);
        server.start();
        // Gives the server thread half a second to bind before the client dials in.
        Thread.sleep(500);
        WebSocketClient client = new WebSocketClient(new URI("ws://127.0.0.1:" + port)) {
            @Override public void onOpen(ServerHandshake handshake) { }
            @Override public void onMessage(String message) { System.out.println("[PosWebSocketServer] client received " + message); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception ex) { System.out.println("[PosWebSocketServer] client error " + ex); }
        };
        // connectBlocking returns once the WebSocket handshake finishes, so the send below goes
        // over an open connection.
        client.connectBlocking();
        client.send("{\"amount\":1250,\"currency\":\"EUR\"}");
        // These pauses let the server handle the request before the result is pushed back. They
        // also let the client's onMessage print before the close.
        Thread.sleep(300);
        server.sendPaymentResultToClient("{\"result\":\"OK\",\"amount\":1250}");
        Thread.sleep(300);
        client.closeBlocking();
        // stop waits up to 1000 ms for the server's threads to close.
        server.stop(1000);
    }

    private void inAppUpdate() throws Exception {
        InAppUpdate update = new InAppUpdate();
        update.registereOnDataCb(new Printer("InAppUpdate"), update);
        update.init(activity, activity);
        // Runs whatever init posted to the main looper, so those callbacks print now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sunmi() {
        Printer printer = new Printer("SunmiPrinter");
        SunmiPrinter sunmi = new SunmiPrinter();
        // Initialisation comes first and deInit comes last. Every call in between takes the same
        // Printer for its answers.
        sunmi.initSunmiPrinterService(activity, printer);
        sunmi.printRow("Totale 12,50", "24", "true", "1", printer);
        sunmi.printQr("https://example.invalid/r/42", "8", "1", printer);
        sunmi.feedPaper(printer);
        sunmi.cutPaper(printer);
        sunmi.openCashBox(printer);
        sunmi.controlLcd("1", printer);
        sunmi.sendTextToLcd("Totale 12,50", "0", "true", printer);
        // The image goes as plain Base64, without the data URL prefix used for the Bluetooth
        // printer further down.
        sunmi.sendPicToLcd(pngBase64(), printer);
        sunmi.sunmiPrinterState(printer);
        // getPaperWidth is static and is read from the class, not from the instance.
        System.out.println("[SunmiPrinter] paper " + SunmiPrinter.getPaperWidth());
        sunmi.deInitSunmiPrinterService(activity, printer);
    }

    private void zcs() {
        ZCSPos pos = new ZCSPos();
        pos.registereOnDataCb(new Printer("ZCSPos"), pos);
        pos.initSdk();
        pos.printText("Scontrino n. 42", 24, 1, 1);
    }

    private void sumUp() {
        Printer printer = new Printer("SumUp");
        // Constructed with the application context, while login and pay below get the activity.
        SumUp sumUp = new SumUp(RuntimeEnvironment.getApplication());
        // From here on, HostActivity forwards every activity result to this instance.
        activity.sumUp = sumUp;
        sumUp.login(activity, "affiliate-key", printer);
        sumUp.prepareForCheckout();
        sumUp.pay("Tavolo 4", 1250, "EUR", "true", printer);
        System.out.println("[SumUp] isLoggedIn " + sumUp.isLoggedIn());
        // isLoggedIn is printed on both sides of logout, so the change shows in the output.
        sumUp.logout();
        System.out.println("[SumUp] isLoggedIn after logout " + sumUp.isLoggedIn());
    }

    private void bluetooth() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is forced on, so isEnabled and scanning see an enabled radio.
        shadowOf(adapter).setEnabled(true);
        String mac = "AA:BB:CC:DD:EE:01";
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName("Stampante BT");
        // The same device is listed as bonded, so the paired list has exactly one entry.
        shadowOf(adapter).setBondedDevices(Set.of(device));
        UUID serviceUuid = UUID.fromString("000018f0-0000-1000-8000-00805f9b34fb");
        UUID characteristicUuid = UUID.fromString("00002af1-0000-1000-8000-00805f9b34fb");
        // A primary service with one characteristic that accepts writes with and without response.
        // It is exposed only after connecting.
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(characteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));

        Printer printer = new Printer("Bluetooth");
        Bluetooth bluetooth = new Bluetooth(activity);
        bluetooth.registerOnDataConneced(printer, bluetooth);
        System.out.println("[Bluetooth] isEnabled " + bluetooth.isEnabled());
        // The result is queued on the shadow scanner before scanning starts, so startScanning
        // delivers it. Here -61 is the RSSI and 0 is the timestamp.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -61, 0));
        bluetooth.startScanning(printer);
        // The thresholds assume each step adds at least one answer: more than 0 after the scan,
        // and more than 2 after the paired list.
        waitFor(() -> printer.answers.get() > 0);
        bluetooth.stopScanning(printer);
        bluetooth.getListPairedDevices(printer);
        waitFor(() -> printer.answers.get() > 2);

        bluetooth.connect(mac, printer);
        // connect records a BluetoothGatt on the shadow device, and get(0) takes the first one
        // recorded.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The service is made discoverable before the connection change, so a discovery run after
        // connecting can find it.
        shadowOf(gatt).addDiscoverableService(service);
        // Simulating STATE_CONNECTED invokes the GATT callback the library registered, as a real
        // link would.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        System.out.println("[Bluetooth] isConnect " + bluetooth.isConnect(mac));
        // The count is snapshotted, so the wait below ends on an answer that came after the write
        // and not on an earlier one.
        int before = printer.answers.get();
        bluetooth.write(mac, serviceUuid.toString(), characteristicUuid.toString(), new byte[] {0x1B, 0x40, 0x0A}, printer);
        waitFor(() -> printer.answers.get() > before);
        // getLatestWrittenBytes shows what the shadow GATT received, for comparison with the three
        // bytes passed to write.
        System.out.println("[Bluetooth] device received " + Arrays.toString(shadowOf(gatt).getLatestWrittenBytes()));
        bluetooth.disconnect(mac);
        // The disconnected state is simulated so the library's callback sees the link go down.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);

        bluetooth.openSdkPrinterConnection(mac);
        // getsdkPrinterIsConnect answers with a string, so the wait compares it with "true" and
        // not with a boolean.
        waitFor(() -> "true".equals(bluetooth.getsdkPrinterIsConnect()));
        bluetooth.printTextOnSdkPrinter("Scontrino n. 42", printer);
        // Two rows are pushed before printMultipleTextOnSdkPrinter is called with the Printer.
        bluetooth.pushSdkPrintRow("Caffe 1,20", "false");
        bluetooth.pushSdkPrintRow("Totale 1,20", "false");
        bluetooth.printMultipleTextOnSdkPrinter(printer);
        bluetooth.printSdkQrCode("RT-0042");
        // This printer path takes the image as a data URL with a PNG Base64 prefix.
        bluetooth.printSdkImage("data:image/png;base64," + pngBase64(), printer);
        bluetooth.clearSdkPrinterBuffer();
        bluetooth.closeSdkPrinterConnection();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void generatedClasses() {
        // Installs a global handler for the script side. Each call routed through Runtime prints
        // the receiving class, the method and the arguments, and gets null back.
        Runtime.setScriptSide((instance, method, args) -> {
            System.out.println("[script side] " + instance.getClass().getSimpleName() + "." + method + Arrays.toString(args));
            return null;
        });
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:02");
        // The com.pelmeria.gen callback class is passed to connectGatt; the connection change
        // below invokes it.
        device.connectGatt(activity, false, new BluetoothGattCallback_vendor_2_4270448_BluetoothGattCallbackImpl());
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // onBackPressed is called directly on the dialog class, outside any key event.
        new Dialog_vendor_2_20266_DialogImpl(activity).onBackPressed();
        // Clearing the handler keeps it from seeing calls made by later steps.
        Runtime.setScriptSide(null);
    }

    private void adeHttpCall() throws Exception {
        // The data and keystore paths come from system properties; if a property is absent, new
        // File throws a NullPointerException.
        PortalServer portal = new PortalServer(new File(System.getProperty("portal.data")),
                new File(System.getProperty("portal.keystore")), "changeit".toCharArray());
        // Listens on 443, the HTTPS default port.
        portal.start(443);
        // The finally block stops the portal even when a step throws, so port 443 is free again
        // afterwards.
        try {
            Printer printer = new Printer("AdeHttpCall");
            AdeHttpCall ade = new AdeHttpCall();
            ade.registereOnDataCb(printer, ade);
            ade.perform(new AdeLoginRequest("RSSMRA80A01H501U", "Cassa2026!", "1234567890", "01234567897", "meStesso", ""));
            // The login chain answers 13 times, the last being onSendCookies.
            waitFor(() -> printer.answers.get() >= 13);
            // Each later step snapshots the count and waits for it to grow by at least one answer.
            int afterLogin = printer.answers.get();
            // downloadMe is given an empty header set here.
            ade.downloadMe(new Headers.Builder().build());
            waitFor(() -> printer.answers.get() > afterLogin);
            int afterDownload = printer.answers.get();
            ade.getDataFromPiva("02468135799", "13/12/2026");
            waitFor(() -> printer.answers.get() > afterDownload);
            int afterLookup = printer.answers.get();
            ade.resetPassword(new AdeLoginRequest("BNPRZN33W86B648T", "Nuova2026!", "5555666677", "", "", "Vecchia2020!"));
            waitFor(() -> printer.answers.get() > afterLookup);
            // getCookies is printed before and after removeCookies, so the emptied jar shows in
            // the output.
            System.out.println("[AdeHttpCall] getCookies " + ade.getCookies());
            ade.removeCookies();
            System.out.println("[AdeHttpCall] after removeCookies " + ade.getCookies());
        } finally {
            portal.stop();
        }
    }

    private void adeWebView() throws Exception {
        // NFC hardware and the NFC feature flag are both switched on, so the CIE flow below can
        // enter reader mode.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        String root = "https://ivaservizi.agenziaentrate.gov.it/portale";
        WebView webView = new WebView(activity);
        // Console messages are matched against these four texts; a message containing one of them
        // becomes an error.
        AdeWebView ade = new AdeWebView("Autenticazione fallita", "password scaduta", "non autorizzato", "partita IVA errata");
        ade.registereOnDataCb(new Printer("AdeWebView"), ade);
        // The first script goes to the root page and the second to the home page. The third and
        // fourth are joined on the work-profile choice page.
        ade.setInjectScript("login();", "checkAuth();", "checkPermissions();", "chooseVat('01234567897');");
        // "true" turns on the automatic login, which injects a script per finished page.
        ade.initWebView(webView, activity, "true");
        // The WebView is Robolectric's: the host plays the pages by calling the clients AdeWebView set.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, root + "/");
        // After each finished page, the script that page caused is read back.
        System.out.println("[AdeWebView] injected " + shadowOf(webView).getLastEvaluatedJavascript());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, root + "/scelta-utenza-lavoro");
        System.out.println("[AdeWebView] injected " + shadowOf(webView).getLastEvaluatedJavascript());
        // The OpenApp link is taken over by the app, which asks the listener for the PIN.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://ivaservizi.agenziaentrate.gov.it/dp/SPID/cie/s4?OpenApp=1");
        // The PIN hides the WebView and puts NFC into reader mode, so the tag dispatched next
        // reaches the library.
        ade.insertPin("12345678");
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).dispatchTagDiscovered(ShadowNfcAdapter.createMockTag());
        // Idle lets the tag's answers, and the reload that follows them, reach the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // After a successful PIN, the OpenApp link is loaded again.
        System.out.println("[AdeWebView] loaded " + shadowOf(webView).getLastLoadedUrl());
        ade.stopNFCListening(activity);
        // ERROR 2 is reported as the authentication error text.
        ade.customActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("ERROR", 2));
        ade.removeCookies();
    }
}

/*
 * Wraps Android Bluetooth for a caller that gets every result as a JSONObject or an error string
 * through callback interfaces. It covers BLE scanning, listing bonded devices, GATT connect and
 * disconnect, characteristic writes, and a separate printer path through the print SDK's
 * PrinterInstance. connect builds a per-address GATT callback. On connection that callback stores
 * the gatt in hashMap under the MAC and discovers services, then reports the first
 * write-without-response characteristic through onConnected; write later uses those UUIDs and
 * looks up the same hashMap entry. The constructor runs init, which sets BMA, BA, bleScanner and
 * scanSettings. isSdkPrinterConnect is shared: both the GATT callback and mHandler's printer
 * messages change it.
 */
package it.drasadex;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.android.print.sdk.Barcode;
import com.android.print.sdk.PrinterInstance;
import com.android.print.sdk.bluetooth.BluetoothPort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Bluetooth {

    /**
     * Receives one-shot results, namely scan hits, the paired list, write and print outcomes, as
     * JSON or as an error message.
     */
    public interface OnData {
        void onData(JSONObject data);
        void error(String error); 
        void log(String log); 
    }

    /**
     * Receives connection events. On the GATT path onConnected fires only after service discovery
     * finds a usable characteristic. On the printer path it fires when mHandler gets message 101.
     */
    public interface OnDataConnected {
        void onConnected(JSONObject data);
        void onDisconnected(JSONObject data);
        void error(String error); 
        void log(String log);
    }

    protected ScanSettings.Builder scanSettings;
    protected BluetoothManager BMA;
    protected BluetoothAdapter BA;
    protected Context _context;
    protected BluetoothLeScanner bleScanner;
    // Callback of the running scan, needed to stop that same scan
    protected ScanCallback scanCallback;
    protected Set<BluetoothDevice> pairedDevices;
    protected BluetoothGatt bluetoothGatt;
    /**
     * Kept as the string "true" or "false" and changed only through setIsScanning; startScanning
     * and stopScanning do not touch it.
     */
    protected String isScanning = "false";
    /**
     * Single listener used by mHandler and by init's error report; unregisterOnDataConneced sets
     * it to null whatever callback is passed in.
     */
    private OnDataConnected globarVarOnConnectedData;
    /**
     * write assigns this before its GATT lookup, so even a call that fails the lookup replaces the
     * previous listener.
     */
    private OnData onWrote;
    /**
     * Raw BluetoothProfile state from the most recent isConnect(String) call that reached
     * getConnectionState.
     */
    protected int isConnect = 0;
    /**
     * Maps a MAC address to the gatt that reached STATE_CONNECTED; a new connection for the same
     * address replaces the entry, and no method here removes one.
     */
    protected HashMap<String, BluetoothGatt> hashMap = new HashMap<String, BluetoothGatt>();
    private PrinterInstance sdkPrinter;
    private boolean isSdkPrinterConnect = false;
    /**
     * Statuses 133 and 257 make the GATT callback close the gatt and connect again instead of
     * reporting an error.
     */
    protected final int FUCKING_BLUETOOTH_ERROR_133 = 133; //NB an Android library internal error code
    protected final int FUCKING_BLUETOOTH_ERROR_257 = 257;
    /**
     * Rows added by pushSdkPrintRow, printed in insertion order by printMultipleTextOnSdkPrinter.
     */
    List<SdkPrintRow> sdkprintRows = new ArrayList<SdkPrintRow>();

    /**
     * One queued row. printImg is parsed with Boolean.parseBoolean, so "true" or "TRUE" gives
     * true, and null, "yes" or "1" gives false.
     */
    public class SdkPrintRow {
        String text;
        boolean printImg;

        public SdkPrintRow(String text, String printImg) {
            this.text = text;
            this.printImg = Boolean.parseBoolean(printImg);
        }

    }

    /**
     * init runs before any listener can be registered, so an exception raised here is only
     * printed.
     */
    public Bluetooth(Context context) {
        _context = context;
        init();

    }

    public void setIsScanning(String _isScanning) {
        this.isScanning = _isScanning;
    }

    public String getIsScanning() {
        return this.isScanning;
    }

    /**
     * Stores cb as the one connection listener and returns t unchanged for chaining; the returned
     * object is this instance only if the caller passes it as t.
     */
    public Bluetooth registerOnDataConneced(final OnDataConnected cb, final Bluetooth t) {
        globarVarOnConnectedData = cb;
        return t;
    }

    public void unregisterOnDataConneced(final OnDataConnected cb) {
        globarVarOnConnectedData = null;
    }

    /**
     * Returns "true" only when the GATT connection state is STATE_CONNECTED. Returns
     * "false" for a null MAC or any exception, for example a malformed address. The raw state is
     * also stored in isConnect.
     */
    public String isConnect(String mac) {
        try {
            if (mac == null)
                return String.valueOf(false);
            BluetoothDevice device = BA.getRemoteDevice(mac);
            return String
                    .valueOf((isConnect = BMA.getConnectionState(device, BluetoothProfile.GATT)) == BluetoothProfile.STATE_CONNECTED);
        } catch (Exception e) {
            e.printStackTrace();
            return "false";
        }
    }

    /**
     * Returns "false" when init obtained no adapter, rather than throwing.
     */
    public String isEnabled() {
        return String.valueOf(BA != null && BA.isEnabled());
    }

    /**
     * Returns null for an address whose connection never reached STATE_CONNECTED.
     */
    public BluetoothGatt getBluetoothGatt(String mac) {
        return hashMap.get(mac);
    }

    /**
     * Builds a scan callback that sends one {name, UUID, RSSI} object per result. UUID holds the
     * device MAC address and RSSI is a decimal string, so -67 becomes "-67".
     */
    protected ScanCallback scb(final OnData onData) {
        return new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                final BluetoothDevice device = result.getDevice();
                if (device == null) {
                    onData.error("Nessun dispositivo trovato!");
                }

                final String uuid = device.getAddress();
                final String name = device.getName();
                final String rssi = Integer.toString(result.getRssi());
                try {
                    JSONObject js = new JSONObject();
                    // A device with no name gives a null value, which JSONObject.put drops, so the
                    // "name" key is then absent.
                    js.put("name", name);
                    js.put("UUID", uuid);
                    js.put("RSSI", rssi);

                    onData.onData(js);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onData.error(e.getMessage());
                }
            } // End of onScanResult

        }; // End ScanCallback
    }

    /**
     * The callback is bound to one address and one listener. The address is reused for the
     * automatic reconnect and to check that discovered services belong to that device.
     */
    protected BluetoothGattCallback gattCB(Context context, String address, OnDataConnected onDataConnected) {

        return new BluetoothGattCallback() {

            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // Each status 133 or 257 closes this gatt, clears bluetoothGatt and starts a fresh
                // connect with the same address and listener.
                if (status == FUCKING_BLUETOOTH_ERROR_133 || status == FUCKING_BLUETOOTH_ERROR_257) {
                    gatt.close();
                    bluetoothGatt = null;
                    connect(address, onDataConnected);
                } else if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {

                        // This is the same flag getsdkPrinterIsConnect reports, so a GATT
                        // connection also makes that method return "true".
                        isSdkPrinterConnect = true;

                        onDataConnected.log("Connessione avvenuta con successo!");

                        // Stored before discovery, so write can find the gatt by address even
                        // before onConnected fires.
                        hashMap.put(address, gatt);

                        // The result arrives in onServicesDiscovered, which sends onConnected.
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        isSdkPrinterConnect = false;

                        onDataConnected.log("Disconnessione avvenuta con successo!");

                        final String name = gatt.getDevice().getName();

                        try {
                            JSONObject js_disconnected = new JSONObject();
                            js_disconnected.put("name", name);
                            js_disconnected.put("UUID", address);
                            onDataConnected.onDisconnected(js_disconnected);
                            gatt.close();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onDataConnected.error(e.getMessage());
                            gatt.close();
                        }

                    } else {
                        // A success status with any state other than connected or disconnected is
                        // reported as an error and the gatt is closed.
                        isSdkPrinterConnect = false;
                        onDataConnected.error("Error new status " + newState);
                        gatt.close();
                    }
                } else {
                    isSdkPrinterConnect = false;
                    // The status is compared with the profile constant GATT_SERVER (value 8). A
                    // match is reported through onDisconnected with the same name/UUID payload as
                    // a normal disconnect.
                    if (status == BluetoothProfile.GATT_SERVER) {
                        final String name = gatt.getDevice().getName();

                        try {
                            JSONObject js_disconnected = new JSONObject();
                            js_disconnected.put("name", name);
                            js_disconnected.put("UUID", address);
                            onDataConnected.onDisconnected(js_disconnected);
                            gatt.close();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onDataConnected.error(e.getMessage());
                            gatt.close();
                        }

                    } else
                        onDataConnected.error("Error status " + status);
                    // This close is outside the inner if/else, so every failing status other than
                    // 133 or 257 ends with the gatt closed.
                    gatt.close();

                }
            } // End of onConnectionStateChange

            // New services discovered
            private String UUID;
            // These fields belong to this callback instance, so each connection keeps its own
            // device identity and chosen UUIDs; every discovery overwrites them.
            private String serviceUUID;
            private String deviceName;
            private String deviceAddress;

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                BluetoothDevice device = gatt.getDevice();

                if (device == null) {
                    onDataConnected.error("Device non trovato");
                    gatt.close();
                    this.deviceName = null;
                    this.deviceAddress = null;
                } else {
                    this.deviceName = device.getName();
                    this.deviceAddress = device.getAddress();
                }

                // Stops here when the discovered device's MAC differs from the address this
                // callback was made for, or when the device was null.
                if (deviceAddress == null || !address.equals(deviceAddress))
                    return;

                // A failed discovery sends nothing, so the caller never gets onConnected.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Services and characteristics are scanned in the order the stack lists them;
                    // if none matches, both loops end with no callback at all.
                    for (final BluetoothGattService gattService2 : gatt.getServices()) {
                        for (final BluetoothGattCharacteristic currentCharacteristic : gattService2
                                .getCharacteristics()) {
                            // Controllo se la caratteristica che sto analizzando
                            // è scrivibile.
                            final int charaProp = currentCharacteristic.getProperties();
                            // Only PROPERTY_WRITE_NO_RESPONSE qualifies, so a characteristic with
                            // only PROPERTY_WRITE is passed over.
                            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                                this.serviceUUID = currentCharacteristic.getService().getUuid().toString();
                                this.UUID = currentCharacteristic.getUuid().toString();

                                if (this.serviceUUID == null || this.UUID == null) {
                                    onDataConnected.error("Parametri non trovati!");
                                    return;
                                }
                                // Ho trovato il servizio e la caratteristica sulla
                                // quale scrivere quindi posso fermarmi.
                                onDataConnected.log("UUID Servizio Trovato");
                                onDataConnected.log("UUID Caratteristisca Trovata");

                                try {
                                    JSONObject js_connected = new JSONObject();
                                    js_connected.put("name", this.deviceName);
                                    js_connected.put("UUID", this.deviceAddress);
                                    js_connected.put("serviceUUID", this.serviceUUID);
                                    js_connected.put("charateristicUUID", this.UUID);
                                    // UUID here is the MAC address; serviceUUID and
                                    // charateristicUUID are the strings write expects back.
                                    onDataConnected.onConnected(js_connected);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    onDataConnected.error(e.getMessage());
                                    gatt.close();
                                }

                                // Returning ends both loops, so one discovery sends at most one
                                // onConnected.
                                return;
                            }
                        }
                    }

                }

            } // end of services discoverd

            // onWrote is shared by all devices and replaced on each write call, so a write that
            // finishes late reports to the newest caller. A failure status is reported as an error.
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                    int status) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    onWrote.error("Error status " + status);
                    return;
                }
                try {
                    JSONObject js_wrote = new JSONObject();
                    // result is the string "true", not a boolean, like every other success payload
                    // in this class.
                    js_wrote.put("result", "true");
                    onWrote.onData(js_wrote);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onWrote.error(e.getMessage());
                }
            } // end onChracteristicWrote
        };
    }

    /**
     * Sets up the manager, adapter, scanner and low-latency scan settings. If getAdapter returns
     * null, the next call throws, leaving bleScanner and scanSettings null. The error reaches
     * globarVarOnConnectedData only when a listener was registered before init runs.
     */
    public void init() {
        try {
            BMA = (BluetoothManager) _context.getSystemService(Context.BLUETOOTH_SERVICE);
            BA = BMA.getAdapter();
            bleScanner = BA.getBluetoothLeScanner();
            scanSettings = new ScanSettings.Builder();
            scanSettings.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.globarVarOnConnectedData != null)
                this.globarVarOnConnectedData.error("[ANDROID]: " + e);

        }
    }

    /**
     * On a new thread, stops any earlier scan with its stored callback, then starts an unfiltered
     * scan (null filter list) using the low-latency settings. Each result reaches onData.onData as
     * a separate call.
     */
    public void startScanning(final OnData onData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (scanCallback != null)
                        bleScanner.stopScan(scanCallback);
                    scanCallback = scb(onData);
                    bleScanner.startScan(null, scanSettings.build(), scanCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    onData.error(e.getMessage());
                }
            }
        }).start();
    }

    public void stopScanning(final OnData onData) {
        try {
            // With no scan started, a newly built callback is passed instead, and success is
            // reported either way; scanCallback is kept after stopping.
            bleScanner.stopScan(scanCallback != null ? scanCallback : scb(onData));
            try {
                JSONObject js_stopped = new JSONObject();
                js_stopped.put("result", "true");
                onData.onData(js_stopped);
            } catch (JSONException e) {
                e.printStackTrace();
                onData.error(e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            onData.error(e.getMessage());
        }
    }

    /**
     * On a new thread, returns bonded devices as one object keyed by device name with the MAC as
     * value. Two devices with the same name leave only the later one, and no bonded devices gives
     * {}.
     */
    public void getListPairedDevices(final OnData onData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                pairedDevices = BA.getBondedDevices();
                try {
                    JSONObject js_paired = new JSONObject();
                    for (BluetoothDevice pdevice : pairedDevices) {
                        js_paired.put(pdevice.getName(), pdevice.getAddress());
                    }
                    onData.onData(js_paired);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onData.error(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Starts an LE-only GATT connection with autoConnect false. The returned gatt goes into
     * bluetoothGatt, while write uses the one the callback stores in hashMap.
     */
    public void connect(final String address, final OnDataConnected onData) {
        if (BA == null || address == null) {
            onData.error("BluetoothAdapter not initialized or unspecified address.");
            return;
        }

        try {
            final BluetoothDevice device = BA.getRemoteDevice(address);
            int connectGattType = BluetoothDevice.TRANSPORT_LE;

            bluetoothGatt = device.connectGatt(_context, false, gattCB(_context, address, onData), connectGattType);
        } catch (IllegalArgumentException exception) {
            onData.error("Device not found with provided address.  Unable to connect.");
        }
    }

    /**
     * Only requests the disconnect; the result arrives later in onConnectionStateChange, which
     * closes the gatt and calls onDisconnected. An unknown address returns silently.
     */
    public void disconnect(String address) {
        this.bluetoothGatt = hashMap.get(address);
        if (BA == null || this.bluetoothGatt == null)
            return;
        try {
            this.bluetoothGatt.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a new thread, finds the gatt by MAC, then the service and characteristic by their UUID
     * strings, and writes bytes. UUID.fromString throws IllegalArgumentException on a malformed
     * string, and the catch turns it into an error.
     */
    public void write(final String deviceUUID, final String serviceUUID, final String charateristicUUID,
            final byte[] bytes, final OnData onData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onWrote = onData;
                    BluetoothGatt bluetoothGatt = hashMap.get(deviceUUID);
                    if (BA == null || bluetoothGatt == null) {
                        onData.error("BluetoothAdapter not initialized or unspecified address.");
                        return;
                    }
                    BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString(serviceUUID));
                    BluetoothGattCharacteristic gattCharacteristic = gattService == null ? null
                            : gattService.getCharacteristic(UUID.fromString(charateristicUUID));

                    if (gattService == null || gattCharacteristic == null) {
                        onData.error("Parametri per la stampa bluetooth non trovati!");
                        return;
                    }

                    gattCharacteristic.setValue(bytes);
                    // Uses an acknowledged write when the characteristic allows PROPERTY_WRITE,
                    // otherwise write-without-response. For example, properties 0x0C (write plus
                    // write-no-response) pick WRITE_TYPE_DEFAULT, while 0x04 alone picks
                    // WRITE_TYPE_NO_RESPONSE.
                    gattCharacteristic.setWriteType((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                            ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    // Completion arrives in onCharacteristicWrite, which reports through onWrote; a
                    // write that cannot start gets no completion.
                    if (!bluetoothGatt.writeCharacteristic(gattCharacteristic)) {
                        onData.error("Scrittura bluetooth non riuscita!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onData.error(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Built with the Looper of the thread that constructs this object, so messages run on that
     * thread, and construction needs a thread that has a Looper. Code 101 sets the flag and calls
     * onConnected. Codes 102 and 103 clear it and report an error or a disconnect. Any other code
     * only clears it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 101: {
                        // 连接成功
                        isSdkPrinterConnect = true;
                        // The flag changes even with no listener registered; only the callbacks
                        // are skipped.
                        if (globarVarOnConnectedData == null)
                            return;
                        JSONObject js_connected = new JSONObject();
                        js_connected.put("result", "true");
                        globarVarOnConnectedData.onConnected(js_connected);
                        globarVarOnConnectedData.log("Connesso");
                    }
                        break;
                    case 102: {
                        isSdkPrinterConnect = false;
                        if (globarVarOnConnectedData == null)
                            return;
                        globarVarOnConnectedData.error("Connessione fallita!");

                    }
                        break;
                    case 103: {
                        isSdkPrinterConnect = false;
                        if (globarVarOnConnectedData == null)
                            return;

                        JSONObject js_disconnected = new JSONObject();
                        js_disconnected.put("result", "true");
                        globarVarOnConnectedData.onDisconnected(js_disconnected);
                        globarVarOnConnectedData.log("Disconnesso");

                    }
                        break;
                    default:
                        isSdkPrinterConnect = false;
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                globarVarOnConnectedData.error(e.getMessage());
            }

        }
    };

    /**
     * On a new thread, connects through the SDK's BluetoothPort with mHandler and keeps the
     * returned PrinterInstance in sdkPrinter. Exceptions are only printed, so the caller learns
     * the outcome only through mHandler messages.
     */
    public void openSdkPrinterConnection(final String mac) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sdkPrinter = new BluetoothPort().btConnnect(_context, mac, BA, mHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on the calling thread. sdkPrinter is null until the thread from
     * openSdkPrinterConnection assigns it, and the resulting NullPointerException is caught and
     * reported through error.
     */
    public void printTextOnSdkPrinter(String text, OnData onData) {
        try {
            sdkPrinter.init();
            sdkPrinter.printText(text);
            sdkPrinter.setPrinter(1, 1);
            try {
                JSONObject js = new JSONObject();
                js.put("result", "true");
                onData.onData(js);
            } catch (JSONException e) {
                e.printStackTrace();
                onData.error(e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            onData.error(e.getMessage());
        }

    }
    public void printMultipleTextOnSdkPrinter(OnData onData) {
        try {
            // The row list is never null, because resetSdkPrintRow replaces it
            // with a new empty list. An empty list prints nothing and still reports success.
            if(sdkprintRows == null) {
                onData.error("Impossibile avanzare con la stampa del documento.");
                return;
            }
            sdkPrinter.init();
            // Rows print in push order, and the list is kept afterwards, so a second call prints
            // them again unless resetSdkPrintRow runs first.
            for(SdkPrintRow row : sdkprintRows){
                sdkPrinter.printText(row.text);
                sdkPrinter.setPrinter(0,1);
            }
            try {
                JSONObject js = new JSONObject();
                js.put("result", "true");
                onData.onData(js);
            } catch (JSONException e) {
                e.printStackTrace();
                onData.error(e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            onData.error(e.getMessage());
        }

    }

    /**
     * Does nothing when no printer instance exists. Print calls after this fail until a new
     * connection is opened. isSdkPrinterConnect is not changed here.
     */
    public void closeSdkPrinterConnection() {
        try {
            if (sdkPrinter != null) {
                sdkPrinter.closeConnection();
                sdkPrinter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getsdkPrinterIsConnect() {

        return String.valueOf(isSdkPrinterConnect);
    }

    /**
     * Has no callback and no try, so a null sdkPrinter or a null string throws to the caller. The
     * length passed to Barcode is string.length(), a count of UTF-16 chars.
     */
    public void printSdkQrCode(String string) {
        sdkPrinter.init();
        Barcode myBarcode = new Barcode((byte) 102, 2, 3, string.length(), string);
        sdkPrinter.printBarCode(myBarcode);
    }

    public void printSdkImage(String imgB64, OnData onData) {
        try {
            // Drops everything up to the first comma, so "data:image/png;base64,AAAA" becomes
            // "AAAA". With no comma, indexOf gives -1 and substring(0) keeps the whole string.
            final String encodedString = imgB64.substring(imgB64.indexOf(",") + 1);
            final byte[] decodedString = Base64.decode(encodedString, Base64.DEFAULT);
            final Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            sdkPrinter.init();
            sdkPrinter.setPrinter(13, 1);
            sdkPrinter.printImage(decodedByte);
            try {
                JSONObject js = new JSONObject();
                js.put("result", "true");
                onData.onData(js);
            } catch (JSONException e) {
                e.printStackTrace();
                onData.error(e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            onData.error(e.getMessage());
        }

    }

    /**
     * Only calls init on the printer; the queued rows are untouched.
     */
    public void clearSdkPrinterBuffer(){
        sdkPrinter.init();
    }

    public void pushSdkPrintRow(String text, String printImg) {
        sdkprintRows.add(new SdkPrintRow(text, printImg));
    }

    public void resetSdkPrintRow() {
        sdkprintRows = new ArrayList<>();
    }
}

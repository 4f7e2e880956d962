/*
 * Drives Bluetooth against Robolectric's shadow adapter, device and GATT for one named device:
 * scanning, bonded devices, connect with service discovery, writes and their failure paths,
 * disconnect, and simple state queries. Both listeners write into one shared event list, so each
 * test checks the exact sequence and text of results and errors. Connection changes and GATT
 * callbacks are triggered by hand through the shadows, and Await.until covers results that arrive
 * on other threads.
 */
package it.drasadex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.ScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private static final UUID SERVICE = UUID.fromString("000018f0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC = UUID.fromString("00002af1-0000-1000-8000-00805f9b34fb");

    /**
     * Synchronized because results may be added from Bluetooth's worker threads while Await polls
     * the list from the test thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Data is kept as the JSON string and errors get an "error " prefix, so one list can hold the
     * expected outcome of any call; log lines are dropped.
     */
    private final Bluetooth.OnData onData = new Bluetooth.OnData() {
        @Override public void onData(JSONObject d) { events.add(d.toString()); }
        @Override public void error(String e) { events.add("error " + e); }
        @Override public void log(String l) { }
    };
    private final Bluetooth.OnDataConnected connection = new Bluetooth.OnDataConnected() {
        @Override public void onConnected(JSONObject d) { events.add("connected " + d); }
        @Override public void onDisconnected(JSONObject d) { events.add("disconnected " + d); }
        @Override public void error(String e) { events.add("error " + e); }
        @Override public void log(String l) { }
    };
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private Bluetooth bluetooth;

    /**
     * A fresh Bluetooth per test over an enabled adapter. The device name is set here because it
     * appears in the scan, bonded and connection JSON.
     */
    @Before
    public void setUp() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("Stampante BT");
        bluetooth = new Bluetooth(RuntimeEnvironment.getApplication());
    }

    @Test
    public void scanResultsReachOnDataAndStopReportsTrue() {
        // Queues one scan result with RSSI -61 before scanning starts. The expected JSON carries
        // the RSSI as the string "-61" and the MAC under the key "UUID".
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -61, 0));
        bluetooth.startScanning(onData);
        Await.until(() -> !events.isEmpty());
        // Stopping reports {"result":"true"} through the same listener, so it lands after the scan
        // result. The next check confirms the scan callback was unregistered.
        bluetooth.stopScanning(onData);
        assertEquals(List.of("{\"name\":\"Stampante BT\",\"UUID\":\"" + MAC + "\",\"RSSI\":\"-61\"}", "{\"result\":\"true\"}"), events);
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void pairedDevicesMapNameToAddress() {
        // One bonded device yields a single object keyed by device name, with the address as its
        // value.
        shadowOf(adapter).setBondedDevices(Set.of(device));
        bluetooth.getListPairedDevices(onData);
        Await.until(() -> !events.isEmpty());
        assertEquals(List.of("{\"Stampante BT\":\"" + MAC + "\"}"), events);
    }

    /**
     * The read-only characteristic with a random UUID is added before the writable one, so a write
     * works only if the characteristic is picked by its UUID.
     */
    private static BluetoothGattService printerService() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_READ, 0));
        service.addCharacteristic(new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        return service;
    }

    /**
     * Builds the exact connected event text; key names and their order must match what Bluetooth
     * emits.
     */
    private static String connected(String name, String mac) {
        return "connected {\"name\":\"" + name + "\",\"UUID\":\"" + mac + "\",\"serviceUUID\":\"" + SERVICE
                + "\",\"charateristicUUID\":\"" + CHARACTERISTIC + "\"}";
    }

    @Test
    public void connectDiscoverWriteAndDisconnect() {
        // connect creates the GATT through the device, so its shadow exists by now. The service is
        // added before the simulated connection, so discovery after connecting finds it. The event
        // is asserted without Await, so it must have been emitted by the time the simulated change
        // returns.
        bluetooth.connect(MAC, connection);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(printerService());
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertEquals(List.of(connected("Stampante BT", MAC)), events);

        events.clear();
        byte[] bytes = {0x1B, 0x40, 0x0A};
        // A successful write reports result true, and the shadow GATT received the bytes
        // unchanged.
        bluetooth.write(MAC, SERVICE.toString(), CHARACTERISTIC.toString(), bytes, onData);
        Await.until(() -> !events.isEmpty());
        assertEquals(List.of("{\"result\":\"true\"}"), events);
        assertArrayEquals(bytes, shadowOf(gatt).getLatestWrittenBytes());

        events.clear();
        // Feeds a failed write status straight into the GATT callback; the expected error text
        // ends with that numeric status.
        shadowOf(gatt).getGattCallback().onCharacteristicWrite(gatt, gatt.getService(SERVICE).getCharacteristic(CHARACTERISTIC), BluetoothGatt.GATT_FAILURE);
        assertEquals(List.of("error Error status " + BluetoothGatt.GATT_FAILURE), events);
        // The shadow now answers writeCharacteristic with a busy code. events was not cleared, so
        // the callback error stays first and this write's error is the second entry.
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
        bluetooth.write(MAC, SERVICE.toString(), CHARACTERISTIC.toString(), bytes, onData);
        Await.until(() -> events.size() == 2);
        assertEquals("error Scrittura bluetooth non riuscita!", events.get(1));

        events.clear();
        // Unknown characteristic, then unknown address. Each gives a different error; only their
        // presence is checked, not their order.
        bluetooth.write(MAC, SERVICE.toString(), UUID.randomUUID().toString(), bytes, onData);
        bluetooth.write("AA:BB:CC:DD:EE:99", SERVICE.toString(), CHARACTERISTIC.toString(), bytes, onData);
        Await.until(() -> events.size() == 2);
        assertTrue(events.toString(), events.contains("error Parametri per la stampa bluetooth non trovati!"));
        assertTrue(events.toString(), events.contains("error BluetoothAdapter not initialized or unspecified address."));

        events.clear();
        // After disconnect, the simulated disconnected state yields an event with just name and
        // address.
        bluetooth.disconnect(MAC);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(List.of("disconnected {\"name\":\"Stampante BT\",\"UUID\":\"" + MAC + "\"}"), events);
    }

    /**
     * Both devices connect before either GATT reports connected. Each GATT gets its own service,
     * and the connected events follow the order of the simulated changes. The write addressed to
     * the first MAC must reach gattA.
     */
    @Test
    public void twoDevicesConnectedInTurnEachGetTheirOwnDiscovery() {
        String macB = "AA:BB:CC:DD:EE:02";
        BluetoothDevice deviceB = adapter.getRemoteDevice(macB);
        shadowOf(deviceB).setName("Stampante B");
        bluetooth.connect(MAC, connection);
        bluetooth.connect(macB, connection);
        BluetoothGatt gattA = shadowOf(device).getBluetoothGatts().get(0);
        shadowOf(gattA).addDiscoverableService(printerService());
        shadowOf(shadowOf(deviceB).getBluetoothGatts().get(0)).addDiscoverableService(printerService());

        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(deviceB).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertEquals(List.of(connected("Stampante BT", MAC), connected("Stampante B", macB)), events);

        events.clear();
        byte[] bytes = {0x1B, 0x40};
        bluetooth.write(MAC, SERVICE.toString(), CHARACTERISTIC.toString(), bytes, onData);
        Await.until(() -> !events.isEmpty());
        assertEquals(List.of("{\"result\":\"true\"}"), events);
        assertArrayEquals(bytes, shadowOf(gattA).getLatestWrittenBytes());
    }

    /**
     * State queries return the strings "true"/"false". isConnect is false both for null and for a
     * known but unconnected address. connect with null reports its error before returning, with no
     * Await.
     */
    @Test
    public void stateQueriesAndConnectWithoutAddress() {
        assertEquals("true", bluetooth.isEnabled());
        assertEquals("false", bluetooth.isConnect(null));
        assertEquals("false", bluetooth.isConnect(MAC));
        assertEquals("false", bluetooth.getIsScanning());
        bluetooth.setIsScanning("true");
        assertEquals("true", bluetooth.getIsScanning());
        bluetooth.connect(null, connection);
        assertEquals(List.of("error BluetoothAdapter not initialized or unspecified address."), events);
    }
}

/*
 * Checks that generated framework subclasses forward callbacks to the handler set with
 * Runtime.setScriptSide. Each call arrives as the receiving instance, the method name and the
 * argument array. One test uses a GATT callback driven by a simulated connection change, the other
 * a dialog's back press.
 */
package it.drasadex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.pelmeria.Runtime;
import com.pelmeria.gen.android.app.Dialog_vendor_2_20266_DialogImpl;
import com.pelmeria.gen.android.bluetooth.BluetoothGattCallback_vendor_2_4270448_BluetoothGattCallbackImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeneratedClassesTest {
    private final List<Object[]> calls = new ArrayList<>();

    /**
     * The script-side handler is static, so it is reset after each test to keep it from reaching
     * other tests.
     */
    @After
    public void noScriptSide() {
        Runtime.setScriptSide(null);
    }

    @Test
    public void gattEventsReachTheScriptSideWithTheirArgumentsInOrder() {
        BluetoothGattCallback_vendor_2_4270448_BluetoothGattCallbackImpl callback =
                new BluetoothGattCallback_vendor_2_4270448_BluetoothGattCallbackImpl();
        Runtime.setScriptSide((instance, method, args) -> {
            calls.add(new Object[] {instance, method, args});
            return null;
        });
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // The generated callback is passed to connectGatt like any BluetoothGattCallback. One
        // connection change must yield exactly one forwarded call.
        BluetoothGatt gatt = device.connectGatt(RuntimeEnvironment.getApplication(), false, callback);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        assertEquals(1, calls.size());
        assertEquals(callback, calls.get(0)[0]);
        assertEquals("onConnectionStateChange", calls.get(0)[1]);
        // Arguments keep the framework callback's order: gatt, status, new state. The int values
        // are compared boxed.
        assertArrayEquals(new Object[] {gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED}, (Object[]) calls.get(0)[2]);
    }

    @Test
    public void dialogBackPressReachesTheScriptSide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog_vendor_2_20266_DialogImpl dialog = new Dialog_vendor_2_20266_DialogImpl(activity);
        // The handler is installed after the dialog is built, so the first recorded call is the
        // back press.
        Runtime.setScriptSide((instance, method, args) -> {
            calls.add(new Object[] {instance, method, args});
            return null;
        });
        dialog.onBackPressed();
        assertEquals(dialog, calls.get(0)[0]);
        assertEquals("onBackPressed", calls.get(0)[1]);
        // A method without parameters is forwarded with an empty array, not null.
        assertEquals(0, ((Object[]) calls.get(0)[2]).length);
    }
}

/*
 * Stand-in for the electronic-ID-card (CIE) sign-in SDK (an NFC device plus a sign-in service,
 * not served by any registry here). The URL and PIN are kept for the reading and the callback for
 * its answers. Listening puts the device's NFC adapter in reader mode on the activity; a card held
 * to it reports ON_TAG_DISCOVERED and then, since no card protocol or identity server is here,
 * onSuccess with the URL it was given. Answers come on the activity's UI thread.
 */
package it.synonor.cieidsdk.common;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.util.Log;

import it.synonor.cieidsdk.event.Event;

public class CieIDSdkJVM {
    private static final String TAG = "CieIDSdk";
    private static final int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
            | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;

    private static String url;
    private static String pin;
    private static CieCallback callback;

    public static boolean supportNFC(Activity activity) {
        return NfcAdapter.getDefaultAdapter(activity) != null;
    }

    public static void jvmSetUrl(String url) {
        CieIDSdkJVM.url = url;
    }

    public static void jvmSetPin(String pin) {
        CieIDSdkJVM.pin = pin;
    }

    public static void jvmStart(Activity activity, CieCallback callback) {
        CieIDSdkJVM.callback = callback;
    }

    public static void jvmStartNFCListening(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null) {
            activity.runOnUiThread(() -> callback.onError(new IllegalStateException("NFC not available")));
            return;
        }
        adapter.enableReaderMode(activity, tag -> activity.runOnUiThread(() -> {
            Log.i(TAG, "card read with a PIN of " + (pin == null ? 0 : pin.length()) + " digits");
            callback.onEvent(Event.ON_TAG_DISCOVERED);
            callback.onSuccess(url);
        }), READER_FLAGS, null);
    }

    public static void jvmStopNFCListening(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter != null) {
            adapter.disableReaderMode(activity);
        }
    }
}

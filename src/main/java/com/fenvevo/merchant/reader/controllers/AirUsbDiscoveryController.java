/*
 * Finds the USB device attached when the controller is built, checks that it is an Air reader, and
 * obtains USB permission for it. Results never come back as return values: every outcome is posted
 * as an event on the ReaderModuleCoreState bus. The constructor captures the context, the
 * UsbManager and the device once, and mDevice is assigned nowhere else in this class. discover()
 * is the entry point and posts a failure for a missing or non-Air device; otherwise
 * handlePermission() either posts success at once or registers mUsbReceiver and asks the system.
 * The receiver unregisters itself when the answer arrives.
 */
package com.fenvevo.merchant.reader.controllers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import androidx.core.content.ContextCompat;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.events.AirUsbConnectionEvent;
import com.fenvevo.merchant.reader.events.AirUsbConnectionFailedEvent;
import com.fenvevo.merchant.reader.util.OSUtils;
import com.fenvevo.reader.core.CardReaderHelper;

import javax.inject.Inject;

/**
 * An AirUsbDiscoveryController will retrieve the permission from the user to talk to SumUp Air via
 * the micro-usb.
 *
 */
public class AirUsbDiscoveryController {

    /**
     * The PendingIntent and the IntentFilter both use this action, so the two must stay equal or
     * the grant result never reaches mUsbReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.fenvevo.merchant.USB_PERMISSION";

    private Context mContext;

    public UsbManager mUsbManager;
    public UsbDevice mDevice;

    @Inject
    public AirUsbDiscoveryController() {
        mContext = ReaderModuleCoreState.Instance().getContext();
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        // The lookup runs only here, so a device plugged in after construction is not picked up by
        // this instance; the result may be null, which discover() reports as NO_USB_DEVICE.
        mDevice = OSUtils.retrieveConnectedUsbDevice(mContext);
    }

    /**
     * Expects mDevice to be non-null and an Air, which discover() checks before calling it; with
     * permission already held no receiver is registered, so unregister() must not run on that
     * path.
     */
    private void handlePermission() {
        if (mUsbManager.hasPermission(mDevice)) {
            // we already have permission!
            ReaderModuleCoreState.getBus().post(new AirUsbConnectionEvent());
        } else {
            // Request code 0 and a fixed action mean every request shares one PendingIntent. It is
            // mutable so the system can add the grant extra, and explicit to this app's package.
            PendingIntent permissionIntent = PendingIntent.getBroadcast(mContext, 0,
                    new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName()),
                    PendingIntent.FLAG_MUTABLE);

            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            // Registering before requestPermission means the answer broadcast cannot arrive while
            // nothing is listening; RECEIVER_NOT_EXPORTED keeps other apps from delivering to this
            // receiver.
            ContextCompat.registerReceiver(mContext, mUsbReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            mUsbManager.requestPermission(mDevice, permissionIntent);
        }
    }

    /**
     * Each registration made in handlePermission is undone here exactly once, from whichever
     * branch of mUsbReceiver handles the answer.
     */
    private void unregister() {
        mContext.unregisterReceiver(mUsbReceiver);
    }

    /**
     * Broadcast BroadcastReceiver for handling the permission being granted or denied.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts with any other action are ignored and leave the receiver registered.
            if (ACTION_USB_PERMISSION.equals(action)) {
                // A missing extra defaults to false, so an answer without the flag counts as a
                // denial.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    unregister();
                    ReaderModuleCoreState.getBus().post(new AirUsbConnectionEvent());
                } else {
                    Log.w("Permission denied");
                    unregister();
                    ReaderModuleCoreState.getBus().post(
                            new AirUsbConnectionFailedEvent(
                                    AirUsbConnectionFailedEvent.Reason.PERMISSION_DENIED));
                }
            }
        }
    };

    /**
     * Starts the discovery process.
     *
     */
    public void discover() {
        // The null check comes first because isAirUsbDevice and hasPermission both need a real
        // device.
        if (mDevice == null) {
            ReaderModuleCoreState.getBus().post(new AirUsbConnectionFailedEvent(
                    AirUsbConnectionFailedEvent.Reason.NO_USB_DEVICE));
            return;
        }

        // A device that is attached but is not an Air gets its own failure reason, so listeners
        // can tell it apart from no device at all.
        if (!CardReaderHelper.isAirUsbDevice(mDevice)) {
            Log.w("UsbDevice plugged in is not an Air");
            ReaderModuleCoreState.getBus().post(new AirUsbConnectionFailedEvent(
                    AirUsbConnectionFailedEvent.Reason.NO_AIR_USB_DEVICE));
            return;
        }

        handlePermission();
    }
}

/*
 * Dagger factory that builds SumUpBtSmartScanner in two phases. The Bluetooth helper, service UUID
 * list and previous address go through the constructor, and SumUpBtSmartScanner_MembersInjector
 * then sets the state-change helper, crash tracker and analytics. The six providers are stored
 * once and asked again on every get(), so whether separate scanners share a dependency depends on
 * how each provider is scoped.
 */
package com.fenvevo.merchant.reader.bluetooth;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper;

import dagger.internal.Factory;

import java.util.List;
import java.util.UUID;

import javax.inject.Provider;

public final class SumUpBtSmartScanner_Factory implements Factory<SumUpBtSmartScanner> {
  private final Provider<BluetoothHelper> bluetoothHelperProvider;

  private final Provider<List<UUID>> serviceUuidsProvider;

  private final Provider<String> previousAddressProvider;

  private final Provider<BluetoothStateChangeHelper> mBluetoothStateChangeHelperProvider;

  private final Provider<CrashTracker> mCrashTrackerProvider;

  private final Provider<Analytics> mAnalyticsTrackerProvider;

  public SumUpBtSmartScanner_Factory(
      Provider<BluetoothHelper> bluetoothHelperProvider,
      Provider<List<UUID>> serviceUuidsProvider,
      Provider<String> previousAddressProvider,
      Provider<BluetoothStateChangeHelper> mBluetoothStateChangeHelperProvider,
      Provider<CrashTracker> mCrashTrackerProvider,
      Provider<Analytics> mAnalyticsTrackerProvider) {
    this.bluetoothHelperProvider = bluetoothHelperProvider;
    this.serviceUuidsProvider = serviceUuidsProvider;
    this.previousAddressProvider = previousAddressProvider;
    this.mBluetoothStateChangeHelperProvider = mBluetoothStateChangeHelperProvider;
    this.mCrashTrackerProvider = mCrashTrackerProvider;
    this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
  }

  /**
   * Each call creates a new scanner and asks every one of the six providers once for its value.
   */
  @Override
  public SumUpBtSmartScanner get() {
    // Constructor dependencies are fetched first. The three member fields are set only after the
    // object exists, so the scanner's constructor cannot rely on them.
    SumUpBtSmartScanner instance = newInstance(bluetoothHelperProvider.get(), serviceUuidsProvider.get(), previousAddressProvider.get());
    SumUpBtSmartScanner_MembersInjector.injectMBluetoothStateChangeHelper(instance, mBluetoothStateChangeHelperProvider.get());
    SumUpBtSmartScanner_MembersInjector.injectMCrashTracker(instance, mCrashTrackerProvider.get());
    SumUpBtSmartScanner_MembersInjector.injectMAnalyticsTracker(instance, mAnalyticsTrackerProvider.get());
    return instance;
  }

  /**
   * Wraps the six providers without calling any of them, so nothing is resolved until get() runs.
   */
  public static SumUpBtSmartScanner_Factory create(
      Provider<BluetoothHelper> bluetoothHelperProvider,
      Provider<List<UUID>> serviceUuidsProvider,
      Provider<String> previousAddressProvider,
      Provider<BluetoothStateChangeHelper> mBluetoothStateChangeHelperProvider,
      Provider<CrashTracker> mCrashTrackerProvider,
      Provider<Analytics> mAnalyticsTrackerProvider) {
    return new SumUpBtSmartScanner_Factory(bluetoothHelperProvider, serviceUuidsProvider, previousAddressProvider, mBluetoothStateChangeHelperProvider, mCrashTrackerProvider, mAnalyticsTrackerProvider);
  }

  /**
   * Passes only the constructor arguments and does not touch the three fields that get() injects
   * afterwards.
   */
  public static SumUpBtSmartScanner newInstance(
      BluetoothHelper bluetoothHelper, List<UUID> serviceUuids, String previousAddress) {
    return new SumUpBtSmartScanner(bluetoothHelper, serviceUuids, previousAddress);
  }
}

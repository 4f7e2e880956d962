/*
 * Dagger members injector that gives CardReaderSetupController its eleven dependencies. These
 * cover Bluetooth and reader helpers, preferences, quality events, location, analytics, crash
 * tracking, and the two discovery controllers. injectMembers resolves every provider in field
 * order and assigns each value through a matching static helper. The same field-by-field
 * assignment can be driven one helper at a time. Because the discovery controllers come from
 * providers, the setup controller receives whatever instances those providers return at injection
 * time.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardReaderSetupController_MembersInjector implements MembersInjector<CardReaderSetupController> {
  /**
   * All eleven providers are final and held unresolved, so no dependency is created until
   * injectMembers is called.
   */
  private final Provider<BluetoothHelper> mBluetoothHelperProvider;

  private final Provider<ReaderCoreManager> mReaderCoreManagerProvider;

  private final Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider;

  private final Provider<CardReaderHelper> mCardReaderHelperProvider;

  private final Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider;

  private final Provider<ReaderQualityIndicatorEventHandler> mQualityEventHandlerProvider;

  private final Provider<LocationManager> mLocationManagerProvider;

  /**
   * If this provider is AirUsbDiscoveryController_Factory, each injection builds a new controller,
   * and its constructor looks up the USB device at that moment rather than when discovery starts.
   */
  private final Provider<AirUsbDiscoveryController> mAirUsbDiscoveryControllerProvider;

  private final Provider<Analytics> mAnalyticsTrackerProvider;

  private final Provider<CrashTracker> mCrashTrackerProvider;

  private final Provider<CardReaderBTSmartDiscoveryController> mCardReaderBTSmartDiscoveryControllerProvider;

  /**
   * The constructor only stores its arguments, in the order create() passes them; the order is the
   * sole link between each argument and its field.
   */
  public CardReaderSetupController_MembersInjector(
      Provider<BluetoothHelper> mBluetoothHelperProvider,
      Provider<ReaderCoreManager> mReaderCoreManagerProvider,
      Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider,
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<ReaderQualityIndicatorEventHandler> mQualityEventHandlerProvider,
      Provider<LocationManager> mLocationManagerProvider,
      Provider<AirUsbDiscoveryController> mAirUsbDiscoveryControllerProvider,
      Provider<Analytics> mAnalyticsTrackerProvider,
      Provider<CrashTracker> mCrashTrackerProvider,
      Provider<CardReaderBTSmartDiscoveryController> mCardReaderBTSmartDiscoveryControllerProvider) {
    this.mBluetoothHelperProvider = mBluetoothHelperProvider;
    this.mReaderCoreManagerProvider = mReaderCoreManagerProvider;
    this.mReaderConfigurationModelProvider = mReaderConfigurationModelProvider;
    this.mCardReaderHelperProvider = mCardReaderHelperProvider;
    this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
    this.mQualityEventHandlerProvider = mQualityEventHandlerProvider;
    this.mLocationManagerProvider = mLocationManagerProvider;
    this.mAirUsbDiscoveryControllerProvider = mAirUsbDiscoveryControllerProvider;
    this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
    this.mCrashTrackerProvider = mCrashTrackerProvider;
    this.mCardReaderBTSmartDiscoveryControllerProvider = mCardReaderBTSmartDiscoveryControllerProvider;
  }

  /**
   * Builds a new injector on each call; nothing is cached.
   */
  public static MembersInjector<CardReaderSetupController> create(
      Provider<BluetoothHelper> mBluetoothHelperProvider,
      Provider<ReaderCoreManager> mReaderCoreManagerProvider,
      Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider,
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<ReaderQualityIndicatorEventHandler> mQualityEventHandlerProvider,
      Provider<LocationManager> mLocationManagerProvider,
      Provider<AirUsbDiscoveryController> mAirUsbDiscoveryControllerProvider,
      Provider<Analytics> mAnalyticsTrackerProvider,
      Provider<CrashTracker> mCrashTrackerProvider,
      Provider<CardReaderBTSmartDiscoveryController> mCardReaderBTSmartDiscoveryControllerProvider) {
    return new CardReaderSetupController_MembersInjector(mBluetoothHelperProvider, mReaderCoreManagerProvider, mReaderConfigurationModelProvider, mCardReaderHelperProvider, mReaderPreferencesManagerProvider, mQualityEventHandlerProvider, mLocationManagerProvider, mAirUsbDiscoveryControllerProvider, mAnalyticsTrackerProvider, mCrashTrackerProvider, mCardReaderBTSmartDiscoveryControllerProvider);
  }

  /**
   * Fields are set in the order listed below. If one provider throws, the earlier fields keep
   * their new values and the later ones are left unset, so the controller can end up
   * half-injected.
   */
  @Override
  public void injectMembers(CardReaderSetupController instance) {
    injectMBluetoothHelper(instance, mBluetoothHelperProvider.get());
    injectMReaderCoreManager(instance, mReaderCoreManagerProvider.get());
    injectMReaderConfigurationModel(instance, mReaderConfigurationModelProvider.get());
    injectMCardReaderHelper(instance, mCardReaderHelperProvider.get());
    injectMReaderPreferencesManager(instance, mReaderPreferencesManagerProvider.get());
    injectMQualityEventHandler(instance, mQualityEventHandlerProvider.get());
    injectMLocationManager(instance, mLocationManagerProvider.get());
    // Resolving this provider can post nothing yet: AirUsbDiscoveryController only posts events
    // once discover() is called.
    injectMAirUsbDiscoveryController(instance, mAirUsbDiscoveryControllerProvider.get());
    injectMAnalyticsTracker(instance, mAnalyticsTrackerProvider.get());
    injectMCrashTracker(instance, mCrashTrackerProvider.get());
    // The last injection; after it returns every field of the setup controller has been assigned.
    injectMCardReaderBTSmartDiscoveryController(instance, mCardReaderBTSmartDiscoveryControllerProvider.get());
  }

  /**
   * Assigns without a null check; as with every helper below, a null from the provider is stored
   * as is.
   */
  public static void injectMBluetoothHelper(CardReaderSetupController instance,
      BluetoothHelper mBluetoothHelper) {
    instance.mBluetoothHelper = mBluetoothHelper;
  }

  public static void injectMReaderCoreManager(CardReaderSetupController instance,
      ReaderCoreManager mReaderCoreManager) {
    instance.mReaderCoreManager = mReaderCoreManager;
  }

  public static void injectMReaderConfigurationModel(CardReaderSetupController instance,
      ReaderConfigurationModel mReaderConfigurationModel) {
    instance.mReaderConfigurationModel = mReaderConfigurationModel;
  }

  public static void injectMCardReaderHelper(CardReaderSetupController instance,
      CardReaderHelper mCardReaderHelper) {
    instance.mCardReaderHelper = mCardReaderHelper;
  }

  public static void injectMReaderPreferencesManager(CardReaderSetupController instance,
      ReaderPreferencesManager mReaderPreferencesManager) {
    instance.mReaderPreferencesManager = mReaderPreferencesManager;
  }

  /**
   * The helper and parameter use the field name mQualityEventHandler, while its type is
   * ReaderQualityIndicatorEventHandler; renaming the field means renaming this helper too.
   */
  public static void injectMQualityEventHandler(CardReaderSetupController instance,
      ReaderQualityIndicatorEventHandler mQualityEventHandler) {
    instance.mQualityEventHandler = mQualityEventHandler;
  }

  public static void injectMLocationManager(CardReaderSetupController instance,
      LocationManager mLocationManager) {
    instance.mLocationManager = mLocationManager;
  }

  /**
   * Hands the setup controller the discovery controller that posts AirUsbConnectionEvent or
   * AirUsbConnectionFailedEvent on the shared bus.
   */
  public static void injectMAirUsbDiscoveryController(CardReaderSetupController instance,
      AirUsbDiscoveryController mAirUsbDiscoveryController) {
    instance.mAirUsbDiscoveryController = mAirUsbDiscoveryController;
  }

  public static void injectMAnalyticsTracker(CardReaderSetupController instance,
      Analytics mAnalyticsTracker) {
    instance.mAnalyticsTracker = mAnalyticsTracker;
  }

  public static void injectMCrashTracker(CardReaderSetupController instance,
      CrashTracker mCrashTracker) {
    instance.mCrashTracker = mCrashTracker;
  }

  /**
   * Assigns directly into the setup controller, so this field must stay visible from the package
   * like the other ten.
   */
  public static void injectMCardReaderBTSmartDiscoveryController(CardReaderSetupController instance,
      CardReaderBTSmartDiscoveryController mCardReaderBTSmartDiscoveryController) {
    instance.mCardReaderBTSmartDiscoveryController = mCardReaderBTSmartDiscoveryController;
  }
}

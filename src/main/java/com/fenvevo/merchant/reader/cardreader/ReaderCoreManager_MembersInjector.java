/*
 * Dagger members injector that fills eleven fields of an already constructed ReaderCoreManager:
 * reader configuration and preferences, Bluetooth and card-reader helpers, analytics, a monitoring
 * logger, the affiliate model, crash tracking, permissions, remote config and app config.
 * Providers are captured when the injector is built through create() or the constructor.
 * injectMembers asks each provider for a value and passes it to a matching static setter that
 * assigns the field directly. The setters are public and static, so they can also be called one at
 * a time.
 */
package com.fenvevo.merchant.reader.cardreader;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReaderCoreManager_MembersInjector implements MembersInjector<ReaderCoreManager> {
  // One provider per injected field, held for the injector's lifetime and queried again on every
  // injectMembers call rather than cached here.
  private final Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider;

  private final Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider;

  private final Provider<BluetoothHelper> mBluetoothHelperProvider;

  private final Provider<Analytics> mAnalyticsTrackerProvider;

  private final Provider<PythiaMonitoringLogger> mPythiaMonitoringLoggerProvider;

  private final Provider<CardReaderHelper> mCardReaderHelperProvider;

  private final Provider<AffiliateModel> mAffiliateModelProvider;

  private final Provider<CrashTracker> mCrashTrackerProvider;

  private final Provider<PermissionUtils> mPermissionUtilsProvider;

  private final Provider<RemoteConfig> mRemoteConfigProvider;

  // Yields the ConfigProvider value that ends up in the manager's mConfigProvider field.
  private final Provider<ConfigProvider> mConfigProvider;

  // Stores the providers without calling them, so no dependency is resolved until injectMembers
  // runs.
  public ReaderCoreManager_MembersInjector(
      Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider,
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<BluetoothHelper> mBluetoothHelperProvider,
      Provider<Analytics> mAnalyticsTrackerProvider,
      Provider<PythiaMonitoringLogger> mPythiaMonitoringLoggerProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider,
      Provider<AffiliateModel> mAffiliateModelProvider,
      Provider<CrashTracker> mCrashTrackerProvider,
      Provider<PermissionUtils> mPermissionUtilsProvider,
      Provider<RemoteConfig> mRemoteConfigProvider,
      Provider<ConfigProvider> mConfigProvider) {
    this.mReaderConfigurationModelProvider = mReaderConfigurationModelProvider;
    this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
    this.mBluetoothHelperProvider = mBluetoothHelperProvider;
    this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
    this.mPythiaMonitoringLoggerProvider = mPythiaMonitoringLoggerProvider;
    this.mCardReaderHelperProvider = mCardReaderHelperProvider;
    this.mAffiliateModelProvider = mAffiliateModelProvider;
    this.mCrashTrackerProvider = mCrashTrackerProvider;
    this.mPermissionUtilsProvider = mPermissionUtilsProvider;
    this.mRemoteConfigProvider = mRemoteConfigProvider;
    this.mConfigProvider = mConfigProvider;
  }

  // Static entry point equivalent to the constructor, returning the injector typed as the
  // MembersInjector interface.
  public static MembersInjector<ReaderCoreManager> create(
      Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider,
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<BluetoothHelper> mBluetoothHelperProvider,
      Provider<Analytics> mAnalyticsTrackerProvider,
      Provider<PythiaMonitoringLogger> mPythiaMonitoringLoggerProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider,
      Provider<AffiliateModel> mAffiliateModelProvider,
      Provider<CrashTracker> mCrashTrackerProvider,
      Provider<PermissionUtils> mPermissionUtilsProvider,
      Provider<RemoteConfig> mRemoteConfigProvider,
      Provider<ConfigProvider> mConfigProvider) {
    return new ReaderCoreManager_MembersInjector(mReaderConfigurationModelProvider, mReaderPreferencesManagerProvider, mBluetoothHelperProvider, mAnalyticsTrackerProvider, mPythiaMonitoringLoggerProvider, mCardReaderHelperProvider, mAffiliateModelProvider, mCrashTrackerProvider, mPermissionUtilsProvider, mRemoteConfigProvider, mConfigProvider);
  }

  // Fills the fields in a fixed order and calls each provider exactly once per call. Injecting the
  // same instance again overwrites every field with fresh provider values. A null instance makes
  // the first setter throw NullPointerException, after its provider has already been called.
  @Override
  public void injectMembers(ReaderCoreManager instance) {
    injectMReaderConfigurationModel(instance, mReaderConfigurationModelProvider.get());
    injectMReaderPreferencesManager(instance, mReaderPreferencesManagerProvider.get());
    injectMBluetoothHelper(instance, mBluetoothHelperProvider.get());
    injectMAnalyticsTracker(instance, mAnalyticsTrackerProvider.get());
    injectMPythiaMonitoringLogger(instance, mPythiaMonitoringLoggerProvider.get());
    injectMCardReaderHelper(instance, mCardReaderHelperProvider.get());
    injectMAffiliateModel(instance, mAffiliateModelProvider.get());
    injectMCrashTracker(instance, mCrashTrackerProvider.get());
    injectMPermissionUtils(instance, mPermissionUtilsProvider.get());
    injectMRemoteConfig(instance, mRemoteConfigProvider.get());
    // mConfigProvider is written last, so until this line runs the manager's config field still
    // holds its previous value.
    injectMConfigProvider(instance, mConfigProvider.get());
  }

  // Each setter assigns the field directly, so the ReaderCoreManager field must be visible from
  // this package; making it private would stop this code compiling. A null value is stored as is,
  // with no check.
  public static void injectMReaderConfigurationModel(ReaderCoreManager instance,
      ReaderConfigurationModel mReaderConfigurationModel) {
    instance.mReaderConfigurationModel = mReaderConfigurationModel;
  }

  public static void injectMReaderPreferencesManager(ReaderCoreManager instance,
      ReaderPreferencesManager mReaderPreferencesManager) {
    instance.mReaderPreferencesManager = mReaderPreferencesManager;
  }

  public static void injectMBluetoothHelper(ReaderCoreManager instance,
      BluetoothHelper mBluetoothHelper) {
    instance.mBluetoothHelper = mBluetoothHelper;
  }

  public static void injectMAnalyticsTracker(ReaderCoreManager instance,
      Analytics mAnalyticsTracker) {
    // Replaces whatever tracker the manager already holds, so a second injection swaps trackers
    // for any code that reads the field later.
    instance.mAnalyticsTracker = mAnalyticsTracker;
  }

  public static void injectMPythiaMonitoringLogger(ReaderCoreManager instance,
      PythiaMonitoringLogger mPythiaMonitoringLogger) {
    instance.mPythiaMonitoringLogger = mPythiaMonitoringLogger;
  }

  public static void injectMCardReaderHelper(ReaderCoreManager instance,
      CardReaderHelper mCardReaderHelper) {
    instance.mCardReaderHelper = mCardReaderHelper;
  }

  public static void injectMAffiliateModel(ReaderCoreManager instance,
      AffiliateModel mAffiliateModel) {
    instance.mAffiliateModel = mAffiliateModel;
  }

  public static void injectMCrashTracker(ReaderCoreManager instance, CrashTracker mCrashTracker) {
    instance.mCrashTracker = mCrashTracker;
  }

  public static void injectMPermissionUtils(ReaderCoreManager instance,
      PermissionUtils mPermissionUtils) {
    instance.mPermissionUtils = mPermissionUtils;
  }

  public static void injectMRemoteConfig(ReaderCoreManager instance, RemoteConfig mRemoteConfig) {
    // Being public and static, this lets a caller set just this one dependency, such as a
    // substitute RemoteConfig, without running the full injection.
    instance.mRemoteConfig = mRemoteConfig;
  }

  public static void injectMConfigProvider(ReaderCoreManager instance, ConfigProvider mConfigProvider) {
    // The field receives the ConfigProvider value itself, not the javax.inject Provider that
    // produced it.
    instance.mConfigProvider = mConfigProvider;
  }
}

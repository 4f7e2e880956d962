/*
 * Dagger members injector that fills six fields of a BtTroubleshootingPresenter from providers.
 * The providers are captured once, through the constructor or the static create factory, and are
 * asked for values only when injectMembers runs. Each value goes through a static setter that
 * writes straight into the presenter's field, so these fields must not be private. The static
 * setters can also be called alone to set a single dependency by hand, for example in a test.
 */
package com.fenvevo.merchant.reader.troubleshooting;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.troubleshooting.model.BtTroubleshootingModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BtTroubleshootingPresenter_MembersInjector implements MembersInjector<BtTroubleshootingPresenter> {
  /**
   * Providers are stored rather than values, so each injectMembers call gets whatever the provider
   * returns at that moment; whether that is a new or a shared object depends on the provider's
   * binding.
   */
  private final Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider;
  private final Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider;
  private final Provider<CardReaderHelper> mCardReaderHelperProvider;
  private final Provider<Analytics> mAnalyticsTrackerProvider;
  private final Provider<CrashTracker> mCrashTrackerProvider;
  private final Provider<BtTroubleshootingModel> mBtTroubleshootingModelProvider;

  public BtTroubleshootingPresenter_MembersInjector(
      Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider,
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider,
      Provider<Analytics> mAnalyticsTrackerProvider,
      Provider<CrashTracker> mCrashTrackerProvider,
      Provider<BtTroubleshootingModel> mBtTroubleshootingModelProvider) {
    this.mReaderConfigurationModelProvider = mReaderConfigurationModelProvider;
    this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
    this.mCardReaderHelperProvider = mCardReaderHelperProvider;
    this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
    this.mCrashTrackerProvider = mCrashTrackerProvider;
    this.mBtTroubleshootingModelProvider = mBtTroubleshootingModelProvider;
  }

  /**
   * Same as the constructor, but returns the injector typed as the MembersInjector interface.
   */
  public static MembersInjector<BtTroubleshootingPresenter> create(
      Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider,
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider,
      Provider<Analytics> mAnalyticsTrackerProvider,
      Provider<CrashTracker> mCrashTrackerProvider,
      Provider<BtTroubleshootingModel> mBtTroubleshootingModelProvider) {
    return new BtTroubleshootingPresenter_MembersInjector(mReaderConfigurationModelProvider, mReaderPreferencesManagerProvider, mCardReaderHelperProvider, mAnalyticsTrackerProvider, mCrashTrackerProvider, mBtTroubleshootingModelProvider);
  }

  @Override
  public void injectMembers(BtTroubleshootingPresenter instance) {
    // Providers are called in declaration order; if one throws, injection stops and the fields
    // after it stay unset.
    injectMReaderConfigurationModel(instance, mReaderConfigurationModelProvider.get());
    injectMReaderPreferencesManager(instance, mReaderPreferencesManagerProvider.get());
    injectMCardReaderHelper(instance, mCardReaderHelperProvider.get());
    injectMAnalyticsTracker(instance, mAnalyticsTrackerProvider.get());
    injectMCrashTracker(instance, mCrashTrackerProvider.get());
    injectMBtTroubleshootingModel(instance, mBtTroubleshootingModelProvider.get());
  }

  /**
   * Assigns the field directly with no null check, so a null argument leaves the field null.
   */
  public static void injectMReaderConfigurationModel(BtTroubleshootingPresenter instance,
      ReaderConfigurationModel mReaderConfigurationModel) {
    instance.mReaderConfigurationModel = mReaderConfigurationModel;
  }

  public static void injectMReaderPreferencesManager(BtTroubleshootingPresenter instance,
      ReaderPreferencesManager mReaderPreferencesManager) {
    instance.mReaderPreferencesManager = mReaderPreferencesManager;
  }

  public static void injectMCardReaderHelper(BtTroubleshootingPresenter instance,
      CardReaderHelper mCardReaderHelper) {
    instance.mCardReaderHelper = mCardReaderHelper;
  }

  public static void injectMAnalyticsTracker(BtTroubleshootingPresenter instance,
      Analytics mAnalyticsTracker) {
    instance.mAnalyticsTracker = mAnalyticsTracker;
  }

  public static void injectMCrashTracker(BtTroubleshootingPresenter instance,
      CrashTracker mCrashTracker) {
    instance.mCrashTracker = mCrashTracker;
  }

  public static void injectMBtTroubleshootingModel(BtTroubleshootingPresenter instance,
      BtTroubleshootingModel mBtTroubleshootingModel) {
    instance.mBtTroubleshootingModel = mBtTroubleshootingModel;
  }
}

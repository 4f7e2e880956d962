/*
 * Dagger members injector that fills six fields of CardReaderBTSmartDiscoveryController from
 * providers given at construction. injectMembers calls get() on every provider in field order and
 * assigns each result through a static helper. The helpers can also be called one at a time. Each
 * injection asks the providers again, so whether two controllers share a dependency depends on how
 * each provider is scoped. The target fields are assigned directly, which requires them to be
 * visible from this package. CardReaderHelper here is the helpers package type, not the
 * reader.core class that AirUsbDiscoveryController uses.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardReaderBTSmartDiscoveryController_MembersInjector implements MembersInjector<CardReaderBTSmartDiscoveryController> {
  /**
   * The providers are kept rather than resolved here, so nothing is created until injectMembers
   * runs.
   */
  private final Provider<BluetoothHelper> mBluetoothHelperProvider;

  private final Provider<ReaderCoreManager> mReaderCoreManagerProvider;

  private final Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider;

  private final Provider<Analytics> mAnalyticsTrackerProvider;

  private final Provider<AffiliateModel> mAffiliateModelProvider;

  private final Provider<CardReaderHelper> mCardReaderHelperProvider;

  /**
   * The parameter order must match the order in which create() passes the providers; two providers
   * of the same type would swap without any compile error.
   */
  public CardReaderBTSmartDiscoveryController_MembersInjector(
      Provider<BluetoothHelper> mBluetoothHelperProvider,
      Provider<ReaderCoreManager> mReaderCoreManagerProvider,
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<Analytics> mAnalyticsTrackerProvider,
      Provider<AffiliateModel> mAffiliateModelProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider) {
    this.mBluetoothHelperProvider = mBluetoothHelperProvider;
    this.mReaderCoreManagerProvider = mReaderCoreManagerProvider;
    this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
    this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
    this.mAffiliateModelProvider = mAffiliateModelProvider;
    this.mCardReaderHelperProvider = mCardReaderHelperProvider;
  }

  /**
   * Only wraps the constructor; it returns a new injector each call and does no caching.
   */
  public static MembersInjector<CardReaderBTSmartDiscoveryController> create(
      Provider<BluetoothHelper> mBluetoothHelperProvider,
      Provider<ReaderCoreManager> mReaderCoreManagerProvider,
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<Analytics> mAnalyticsTrackerProvider,
      Provider<AffiliateModel> mAffiliateModelProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider) {
    return new CardReaderBTSmartDiscoveryController_MembersInjector(mBluetoothHelperProvider, mReaderCoreManagerProvider, mReaderPreferencesManagerProvider, mAnalyticsTrackerProvider, mAffiliateModelProvider, mCardReaderHelperProvider);
  }

  /**
   * The instance must already exist. Fields are set in declaration order, so a provider whose
   * get() throws leaves the earlier fields set and the later ones untouched.
   */
  @Override
  public void injectMembers(CardReaderBTSmartDiscoveryController instance) {
    injectMBluetoothHelper(instance, mBluetoothHelperProvider.get());
    injectMReaderCoreManager(instance, mReaderCoreManagerProvider.get());
    injectMReaderPreferencesManager(instance, mReaderPreferencesManagerProvider.get());
    injectMAnalyticsTracker(instance, mAnalyticsTrackerProvider.get());
    injectMAffiliateModel(instance, mAffiliateModelProvider.get());
    injectMCardReaderHelper(instance, mCardReaderHelperProvider.get());
  }

  /**
   * Like the other static helpers, this assigns the given value with no null check, so a null from
   * a provider lands in the field unchanged.
   */
  public static void injectMBluetoothHelper(CardReaderBTSmartDiscoveryController instance,
      BluetoothHelper mBluetoothHelper) {
    instance.mBluetoothHelper = mBluetoothHelper;
  }

  public static void injectMReaderCoreManager(CardReaderBTSmartDiscoveryController instance,
      ReaderCoreManager mReaderCoreManager) {
    instance.mReaderCoreManager = mReaderCoreManager;
  }

  public static void injectMReaderPreferencesManager(CardReaderBTSmartDiscoveryController instance,
      ReaderPreferencesManager mReaderPreferencesManager) {
    instance.mReaderPreferencesManager = mReaderPreferencesManager;
  }

  public static void injectMAnalyticsTracker(CardReaderBTSmartDiscoveryController instance,
      Analytics mAnalyticsTracker) {
    instance.mAnalyticsTracker = mAnalyticsTracker;
  }

  public static void injectMAffiliateModel(CardReaderBTSmartDiscoveryController instance,
      AffiliateModel mAffiliateModel) {
    instance.mAffiliateModel = mAffiliateModel;
  }

  public static void injectMCardReaderHelper(CardReaderBTSmartDiscoveryController instance,
      CardReaderHelper mCardReaderHelper) {
    // This is the last assignment in injectMembers, so once it returns all six fields have been
    // set.
    instance.mCardReaderHelper = mCardReaderHelper;
  }
}

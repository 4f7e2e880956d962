/*
 * Dagger members injector that sets four dependencies on CardReaderFirmwareUpdateController.
 * injectMembers takes a value from each stored provider and assigns it through a static helper. It
 * works field by field, with no constructor involved, so a controller built some other way can be
 * given its dependencies afterwards. Each call asks the providers again rather than reusing
 * earlier values.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardReaderFirmwareUpdateController_MembersInjector implements MembersInjector<CardReaderFirmwareUpdateController> {
  /**
   * The four provider fields are final and set only by the constructor, so one injector always
   * draws from the same sources.
   */
  private final Provider<ReaderQualityIndicatorEventHandler> mReaderQualityIndicatorEventHandlerProvider;

  private final Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider;

  private final Provider<CardReaderHelper> mCardReaderHelperProvider;

  private final Provider<ReaderCoreManager> mReaderCoreManagerProvider;

  /**
   * Arguments are stored in the order create() passes them; reordering one side without the other
   * would feed the wrong provider into a field whenever the types match.
   */
  public CardReaderFirmwareUpdateController_MembersInjector(
      Provider<ReaderQualityIndicatorEventHandler> mReaderQualityIndicatorEventHandlerProvider,
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider,
      Provider<ReaderCoreManager> mReaderCoreManagerProvider) {
    this.mReaderQualityIndicatorEventHandlerProvider = mReaderQualityIndicatorEventHandlerProvider;
    this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
    this.mCardReaderHelperProvider = mCardReaderHelperProvider;
    this.mReaderCoreManagerProvider = mReaderCoreManagerProvider;
  }

  public static MembersInjector<CardReaderFirmwareUpdateController> create(
      Provider<ReaderQualityIndicatorEventHandler> mReaderQualityIndicatorEventHandlerProvider,
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider,
      Provider<ReaderCoreManager> mReaderCoreManagerProvider) {
    return new CardReaderFirmwareUpdateController_MembersInjector(mReaderQualityIndicatorEventHandlerProvider, mReaderPreferencesManagerProvider, mCardReaderHelperProvider, mReaderCoreManagerProvider);
  }

  /**
   * Fields are filled in declaration order. If a provider fails, the earlier fields stay set and
   * the later ones stay at their previous values.
   */
  @Override
  public void injectMembers(CardReaderFirmwareUpdateController instance) {
    injectMReaderQualityIndicatorEventHandler(instance, mReaderQualityIndicatorEventHandlerProvider.get());
    injectMReaderPreferencesManager(instance, mReaderPreferencesManagerProvider.get());
    injectMCardReaderHelper(instance, mCardReaderHelperProvider.get());
    injectMReaderCoreManager(instance, mReaderCoreManagerProvider.get());
  }

  /**
   * The static helpers assign directly and can be used alone, for example to swap in a single
   * dependency in a test.
   */
  public static void injectMReaderQualityIndicatorEventHandler(
      CardReaderFirmwareUpdateController instance,
      ReaderQualityIndicatorEventHandler mReaderQualityIndicatorEventHandler) {
    instance.mReaderQualityIndicatorEventHandler = mReaderQualityIndicatorEventHandler;
  }

  public static void injectMReaderPreferencesManager(CardReaderFirmwareUpdateController instance,
      ReaderPreferencesManager mReaderPreferencesManager) {
    instance.mReaderPreferencesManager = mReaderPreferencesManager;
  }

  public static void injectMCardReaderHelper(CardReaderFirmwareUpdateController instance,
      CardReaderHelper mCardReaderHelper) {
    instance.mCardReaderHelper = mCardReaderHelper;
  }

  /**
   * Sets the last of the four fields; nothing here checks that the other three were set first.
   */
  public static void injectMReaderCoreManager(CardReaderFirmwareUpdateController instance,
      ReaderCoreManager mReaderCoreManager) {
    instance.mReaderCoreManager = mReaderCoreManager;
  }
}

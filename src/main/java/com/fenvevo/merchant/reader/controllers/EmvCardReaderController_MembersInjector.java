/*
 * Fills the five injected fields of an EmvCardReaderController after it has been constructed.
 * create wraps five providers into an injector. injectMembers asks each provider for one value, in
 * a fixed order, and passes it to the matching static setter, which writes the field directly. The
 * static setters can also be called on their own to set a single field. Because the values are
 * assigned rather than passed to a constructor, the fields stay unset until injectMembers runs.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmvCardReaderController_MembersInjector implements MembersInjector<EmvCardReaderController> {
  /**
   * Each provider is asked for one value per injectMembers call; whether that value is shared or
   * newly built depends on how the provider was bound, not on this class.
   */
  private final Provider<PaymentController> mPaymentControllerProvider;

  private final Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider;

  private final Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider;

  private final Provider<ReaderQualityIndicatorEventHandler> mReaderQualityIndicatorEventHandlerProvider;

  private final Provider<CardReaderHelper> mCardReaderHelperProvider;

  public EmvCardReaderController_MembersInjector(Provider<PaymentController> mPaymentControllerProvider,
      Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider,
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<ReaderQualityIndicatorEventHandler> mReaderQualityIndicatorEventHandlerProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider) {
    this.mPaymentControllerProvider = mPaymentControllerProvider;
    this.mReaderConfigurationModelProvider = mReaderConfigurationModelProvider;
    this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
    this.mReaderQualityIndicatorEventHandlerProvider = mReaderQualityIndicatorEventHandlerProvider;
    this.mCardReaderHelperProvider = mCardReaderHelperProvider;
  }

  /**
   * Static factory equivalent to the constructor; it keeps no cache, so each call returns a new
   * injector over the given providers.
   */
  public static MembersInjector<EmvCardReaderController> create(
      Provider<PaymentController> mPaymentControllerProvider,
      Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider,
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<ReaderQualityIndicatorEventHandler> mReaderQualityIndicatorEventHandlerProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider) {
    return new EmvCardReaderController_MembersInjector(mPaymentControllerProvider, mReaderConfigurationModelProvider, mReaderPreferencesManagerProvider, mReaderQualityIndicatorEventHandlerProvider, mCardReaderHelperProvider);
  }

  @Override
  public void injectMembers(EmvCardReaderController instance) {
    // Values are fetched and assigned in declaration order; if a provider throws, the fields
    // before it are already set and the ones after it stay unassigned.
    injectMPaymentController(instance, mPaymentControllerProvider.get());
    injectMReaderConfigurationModel(instance, mReaderConfigurationModelProvider.get());
    injectMReaderPreferencesManager(instance, mReaderPreferencesManagerProvider.get());
    injectMReaderQualityIndicatorEventHandler(instance, mReaderQualityIndicatorEventHandlerProvider.get());
    injectMCardReaderHelper(instance, mCardReaderHelperProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible to this package; a null argument is
   * stored as given, with no check.
   */
  public static void injectMPaymentController(EmvCardReaderController instance,
      PaymentController mPaymentController) {
    instance.mPaymentController = mPaymentController;
  }

  public static void injectMReaderConfigurationModel(EmvCardReaderController instance,
      ReaderConfigurationModel mReaderConfigurationModel) {
    instance.mReaderConfigurationModel = mReaderConfigurationModel;
  }

  public static void injectMReaderPreferencesManager(EmvCardReaderController instance,
      ReaderPreferencesManager mReaderPreferencesManager) {
    instance.mReaderPreferencesManager = mReaderPreferencesManager;
  }

  public static void injectMReaderQualityIndicatorEventHandler(EmvCardReaderController instance,
      ReaderQualityIndicatorEventHandler mReaderQualityIndicatorEventHandler) {
    instance.mReaderQualityIndicatorEventHandler = mReaderQualityIndicatorEventHandler;
  }

  public static void injectMCardReaderHelper(EmvCardReaderController instance,
      CardReaderHelper mCardReaderHelper) {
    instance.mCardReaderHelper = mCardReaderHelper;
  }
}

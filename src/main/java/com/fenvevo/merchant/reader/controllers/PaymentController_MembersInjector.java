/*
 * Sets the two injected fields of a PaymentController, the reader configuration model and the card
 * reader helper, after construction. injectMembers reads each provider once and hands the value to
 * a static setter that writes the field; each setter can also be called alone.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentController_MembersInjector implements MembersInjector<PaymentController> {
  private final Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider;

  private final Provider<CardReaderHelper> mCardReaderHelperProvider;

  public PaymentController_MembersInjector(
      Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider) {
    this.mReaderConfigurationModelProvider = mReaderConfigurationModelProvider;
    this.mCardReaderHelperProvider = mCardReaderHelperProvider;
  }

  public static MembersInjector<PaymentController> create(
      Provider<ReaderConfigurationModel> mReaderConfigurationModelProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider) {
    return new PaymentController_MembersInjector(mReaderConfigurationModelProvider, mCardReaderHelperProvider);
  }

  @Override
  public void injectMembers(PaymentController instance) {
    // The configuration model is fetched and set first; if its provider throws, the helper field
    // is left unassigned.
    injectMReaderConfigurationModel(instance, mReaderConfigurationModelProvider.get());
    injectMCardReaderHelper(instance, mCardReaderHelperProvider.get());
  }

  /**
   * Plain field write with no null check, so the field must be visible to this package.
   */
  public static void injectMReaderConfigurationModel(PaymentController instance,
      ReaderConfigurationModel mReaderConfigurationModel) {
    instance.mReaderConfigurationModel = mReaderConfigurationModel;
  }

  public static void injectMCardReaderHelper(PaymentController instance,
      CardReaderHelper mCardReaderHelper) {
    instance.mCardReaderHelper = mCardReaderHelper;
  }
}

/*
 * Dagger members injector that sets one field, mPaymentController, on
 * CardReaderPaymentFlowController from a stored provider each time injectMembers runs.
 */
package com.fenvevo.merchant.reader.controllers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardReaderPaymentFlowController_MembersInjector implements MembersInjector<CardReaderPaymentFlowController> {
  private final Provider<PaymentController> mPaymentControllerProvider;

  public CardReaderPaymentFlowController_MembersInjector(
      Provider<PaymentController> mPaymentControllerProvider) {
    this.mPaymentControllerProvider = mPaymentControllerProvider;
  }

  public static MembersInjector<CardReaderPaymentFlowController> create(
      Provider<PaymentController> mPaymentControllerProvider) {
    return new CardReaderPaymentFlowController_MembersInjector(mPaymentControllerProvider);
  }

  /**
   * Asks the provider again on every call, so injecting twice may store a different
   * PaymentController unless the provider is scoped.
   */
  @Override
  public void injectMembers(CardReaderPaymentFlowController instance) {
    injectMPaymentController(instance, mPaymentControllerProvider.get());
  }

  /**
   * Assigns directly, so the target field must be visible from this package.
   */
  public static void injectMPaymentController(CardReaderPaymentFlowController instance,
      PaymentController mPaymentController) {
    instance.mPaymentController = mPaymentController;
  }
}

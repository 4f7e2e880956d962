/*
 * Injects the single analytics field of SendSmsReceiptPresenter. injectMembers fetches one
 * Analytics value from the stored provider and assigns it through injectAnalytics, which writes
 * the field directly.
 */
package com.fenvevo.merchant.reader.presenter;

import com.fenvevo.analyticskit.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendSmsReceiptPresenter_MembersInjector implements
    MembersInjector<SendSmsReceiptPresenter> {
  private final Provider<Analytics> analyticsProvider;

  public SendSmsReceiptPresenter_MembersInjector(final Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<SendSmsReceiptPresenter> create(
      final Provider<Analytics> analyticsProvider) {
    return new SendSmsReceiptPresenter_MembersInjector(analyticsProvider
    );
  }

  public static void injectAnalytics(final SendSmsReceiptPresenter instance,
                                     final Analytics analytics) {
    instance.analytics = analytics;
  }

  @Override
  public void injectMembers(final SendSmsReceiptPresenter instance) {
    // A new get() happens on every injection, so reusing the same Analytics object depends on how
    // the provider is scoped.
    injectAnalytics(instance, analyticsProvider.get());
  }
}

/*
 * Dagger members injector that sets a CheckoutAnimationController's preferences manager and card
 * reader helper fields. Providers are stored at construction or by create, and are asked for
 * values only inside injectMembers. Each value is then passed to a static setter that writes the
 * field directly.
 */
package com.fenvevo.merchant.reader.ui.animations;

import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckoutAnimationController_MembersInjector implements MembersInjector<CheckoutAnimationController> {
  private final Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider;
  private final Provider<CardReaderHelper> mCardReaderHelperProvider;

  public CheckoutAnimationController_MembersInjector(
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider) {
    this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
    this.mCardReaderHelperProvider = mCardReaderHelperProvider;
  }

  public static MembersInjector<CheckoutAnimationController> create(
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider) {
    return new CheckoutAnimationController_MembersInjector(mReaderPreferencesManagerProvider, mCardReaderHelperProvider);
  }

  @Override
  public void injectMembers(CheckoutAnimationController instance) {
    // The preferences manager is fetched and set before the helper; an exception from the first
    // provider leaves both fields unset.
    injectMReaderPreferencesManager(instance, mReaderPreferencesManagerProvider.get());
    injectMCardReaderHelper(instance, mCardReaderHelperProvider.get());
  }

  /**
   * Direct field write with no null check; it can be called alone to set just this dependency.
   */
  public static void injectMReaderPreferencesManager(CheckoutAnimationController instance,
      ReaderPreferencesManager mReaderPreferencesManager) {
    instance.mReaderPreferencesManager = mReaderPreferencesManager;
  }

  public static void injectMCardReaderHelper(CheckoutAnimationController instance,
      CardReaderHelper mCardReaderHelper) {
    instance.mCardReaderHelper = mCardReaderHelper;
  }
}

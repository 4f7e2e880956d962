/*
 * Fills the mBluetoothHelper field of a CardReaderHelper that already exists, taking the value
 * from a stored Provider. The static injector assigns the field directly, so the field must stay
 * visible within this package.
 */
package com.fenvevo.merchant.reader.helpers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardReaderHelper_MembersInjector implements MembersInjector<CardReaderHelper> {
  private final Provider<BluetoothHelper> mBluetoothHelperProvider;

  public CardReaderHelper_MembersInjector(Provider<BluetoothHelper> mBluetoothHelperProvider) {
    this.mBluetoothHelperProvider = mBluetoothHelperProvider;
  }

  public static MembersInjector<CardReaderHelper> create(
      Provider<BluetoothHelper> mBluetoothHelperProvider) {
    return new CardReaderHelper_MembersInjector(mBluetoothHelperProvider);
  }

  public static void injectMBluetoothHelper(CardReaderHelper instance,
      BluetoothHelper mBluetoothHelper) {
    instance.mBluetoothHelper = mBluetoothHelper;
  }

  @Override
  public void injectMembers(CardReaderHelper instance) {
    // Each call asks the provider again, so whether instances are shared depends on how the
    // provider is bound.
    injectMBluetoothHelper(instance, mBluetoothHelperProvider.get());
  }
}

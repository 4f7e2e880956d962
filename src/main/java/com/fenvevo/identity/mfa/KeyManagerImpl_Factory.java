/*
 * Builds KeyManagerImpl objects for Dagger, asking the stored IdentityStorage provider for a
 * storage object on each get() and passing it to the constructor.
 */
package com.fenvevo.identity.mfa;

import com.fenvevo.identity.auth.data.storage.IdentityStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KeyManagerImpl_Factory implements Factory<KeyManagerImpl> {
  private final Provider<IdentityStorage> identityStorageProvider;

  public KeyManagerImpl_Factory(Provider<IdentityStorage> identityStorageProvider) {
    this.identityStorageProvider = identityStorageProvider;
  }

  @Override
  public KeyManagerImpl get() {
    return newInstance(identityStorageProvider.get());
  }

  public static KeyManagerImpl_Factory create(
      Provider<IdentityStorage> identityStorageProvider) {
    return new KeyManagerImpl_Factory(identityStorageProvider);
  }

  /**
   * Static path for callers that already hold an IdentityStorage; it skips the provider and always
   * returns a new KeyManagerImpl.
   */
  public static KeyManagerImpl newInstance(IdentityStorage identityStorage) {
    return new KeyManagerImpl(identityStorage);
  }
}

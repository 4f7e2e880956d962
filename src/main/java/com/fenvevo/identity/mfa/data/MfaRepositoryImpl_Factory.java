/*
 * Builds MfaRepositoryImpl objects for Dagger, taking a KeySigningApi from the stored provider on
 * each get() and handing it to the repository constructor.
 */
package com.fenvevo.identity.mfa.data;

import com.fenvevo.identity.mfa.data.signing.KeySigningApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MfaRepositoryImpl_Factory implements Factory<MfaRepositoryImpl> {
  private final Provider<KeySigningApi> keySigningApiProvider;

  public MfaRepositoryImpl_Factory(Provider<KeySigningApi> keySigningApiProvider) {
    this.keySigningApiProvider = keySigningApiProvider;
  }

  @Override
  public MfaRepositoryImpl get() {
    return newInstance(keySigningApiProvider.get());
  }

  /**
   * Equivalent to the public constructor; it stores the provider and defers all lookups until
   * get().
   */
  public static MfaRepositoryImpl_Factory create(Provider<KeySigningApi> keySigningApiProvider) {
    return new MfaRepositoryImpl_Factory(keySigningApiProvider);
  }

  public static MfaRepositoryImpl newInstance(KeySigningApi keySigningApi) {
    return new MfaRepositoryImpl(keySigningApi);
  }
}

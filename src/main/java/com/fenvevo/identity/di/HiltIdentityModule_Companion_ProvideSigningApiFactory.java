/*
 * A Dagger Factory that produces the KeySigningApi from a Retrofit supplied by its provider. It
 * delegates to the module's companion provider method on every get() call and rejects a null
 * result.
 */
package com.fenvevo.identity.di;

import com.fenvevo.identity.mfa.data.signing.KeySigningApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HiltIdentityModule_Companion_ProvideSigningApiFactory implements Factory<KeySigningApi> {
  private final Provider<Retrofit> retrofitProvider;

  public HiltIdentityModule_Companion_ProvideSigningApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public KeySigningApi get() {
    return provideSigningApi(retrofitProvider.get());
  }

  public static HiltIdentityModule_Companion_ProvideSigningApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new HiltIdentityModule_Companion_ProvideSigningApiFactory(retrofitProvider);
  }

  /**
   * A null return from the module method fails here with NullPointerException.
   */
  public static KeySigningApi provideSigningApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(HiltIdentityModule.Companion.provideSigningApi(retrofit));
  }
}

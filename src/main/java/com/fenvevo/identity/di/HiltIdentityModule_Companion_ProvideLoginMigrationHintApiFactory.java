/*
 * A Dagger Factory that turns the identity Retrofit into a LoginMigrationHintApi through the
 * module's companion provider method. Each get() resolves the Retrofit from its provider and
 * repeats the call, and a null result is rejected.
 */
package com.fenvevo.identity.di;

import com.fenvevo.identity.auth.data.migration.LoginMigrationHintApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HiltIdentityModule_Companion_ProvideLoginMigrationHintApiFactory implements Factory<LoginMigrationHintApi> {
  private final Provider<Retrofit> retrofitProvider;

  public HiltIdentityModule_Companion_ProvideLoginMigrationHintApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginMigrationHintApi get() {
    return provideLoginMigrationHintApi(retrofitProvider.get());
  }

  public static HiltIdentityModule_Companion_ProvideLoginMigrationHintApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new HiltIdentityModule_Companion_ProvideLoginMigrationHintApiFactory(retrofitProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException when the module returns null. Otherwise
   * the API object is returned unchanged.
   */
  public static LoginMigrationHintApi provideLoginMigrationHintApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(HiltIdentityModule.Companion.provideLoginMigrationHintApi(retrofit));
  }
}

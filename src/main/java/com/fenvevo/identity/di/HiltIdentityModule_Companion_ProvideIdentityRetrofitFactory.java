/*
 * A Dagger Factory for the identity Retrofit instance. It holds providers for an OkHttpClient and
 * an EnvironmentHandler. Each get() resolves both and passes them to the module's companion
 * provider method, which builds the Retrofit. The result is checked for null before it is
 * returned, and the factory keeps no instance between calls.
 */
package com.fenvevo.identity.di;

import com.fenvevo.base.common.environment.EnvironmentHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HiltIdentityModule_Companion_ProvideIdentityRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<EnvironmentHandler> environmentHandlerProvider;

  public HiltIdentityModule_Companion_ProvideIdentityRetrofitFactory(
      Provider<OkHttpClient> clientProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider) {
    this.clientProvider = clientProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved before the environment handler, and both are resolved fresh on each
    // call.
    return provideIdentityRetrofit(clientProvider.get(), environmentHandlerProvider.get());
  }

  public static HiltIdentityModule_Companion_ProvideIdentityRetrofitFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider) {
    return new HiltIdentityModule_Companion_ProvideIdentityRetrofitFactory(clientProvider, environmentHandlerProvider);
  }

  public static Retrofit provideIdentityRetrofit(OkHttpClient client,
      EnvironmentHandler environmentHandler) {
    // A null from the module method becomes a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(HiltIdentityModule.Companion.provideIdentityRetrofit(client, environmentHandler));
  }
}

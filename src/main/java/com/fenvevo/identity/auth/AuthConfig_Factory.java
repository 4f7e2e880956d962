/*
 * A Dagger Factory for AuthConfig. Each get() reads a Context from the provider and constructs a
 * new AuthConfig from it, and the factory keeps no built instance.
 */
package com.fenvevo.identity.auth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthConfig_Factory implements Factory<AuthConfig> {
  private final Provider<Context> contextProvider;

  public AuthConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthConfig get() {
    return newInstance(contextProvider.get());
  }

  public static AuthConfig_Factory create(Provider<Context> contextProvider) {
    return new AuthConfig_Factory(contextProvider);
  }

  /**
   * Lets callers build an AuthConfig directly when they already hold a Context.
   */
  public static AuthConfig newInstance(Context context) {
    return new AuthConfig(context);
  }
}

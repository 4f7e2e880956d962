/*
 * A Dagger Factory for IdentityPrefManager. Each get() pulls a Context from the provider and
 * constructs a fresh IdentityPrefManager, and the factory itself caches nothing.
 */
package com.fenvevo.identity.auth.data.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IdentityPrefManager_Factory implements Factory<IdentityPrefManager> {
  private final Provider<Context> contextProvider;

  public IdentityPrefManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IdentityPrefManager get() {
    return newInstance(contextProvider.get());
  }

  public static IdentityPrefManager_Factory create(Provider<Context> contextProvider) {
    return new IdentityPrefManager_Factory(contextProvider);
  }

  /**
   * A direct construction path for callers that already hold a Context.
   */
  public static IdentityPrefManager newInstance(Context context) {
    return new IdentityPrefManager(context);
  }
}

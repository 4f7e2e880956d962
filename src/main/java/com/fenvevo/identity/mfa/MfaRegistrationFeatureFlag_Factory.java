/*
 * Builds MfaRegistrationFeatureFlag objects for Dagger from a RemoteConfig provider; get() fetches
 * one RemoteConfig per call and wraps it in a new flag object.
 */
package com.fenvevo.identity.mfa;

import com.fenvevo.analyticskit.RemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MfaRegistrationFeatureFlag_Factory implements Factory<MfaRegistrationFeatureFlag> {
  private final Provider<RemoteConfig> remoteConfigProvider;

  public MfaRegistrationFeatureFlag_Factory(Provider<RemoteConfig> remoteConfigProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public MfaRegistrationFeatureFlag get() {
    // Nothing is cached here, so two get() calls give two distinct flag objects.
    return newInstance(remoteConfigProvider.get());
  }

  public static MfaRegistrationFeatureFlag_Factory create(
      Provider<RemoteConfig> remoteConfigProvider) {
    return new MfaRegistrationFeatureFlag_Factory(remoteConfigProvider);
  }

  public static MfaRegistrationFeatureFlag newInstance(RemoteConfig remoteConfig) {
    return new MfaRegistrationFeatureFlag(remoteConfig);
  }
}

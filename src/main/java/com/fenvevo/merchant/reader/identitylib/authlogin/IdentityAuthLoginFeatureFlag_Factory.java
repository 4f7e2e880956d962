/*
 * Dagger factory for IdentityAuthLoginFeatureFlag that keeps one Provider per constructor
 * argument. get resolves all three on every call and passes them to newInstance, which calls the
 * constructor, so each get yields a new flag object.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IdentityAuthLoginFeatureFlag_Factory implements Factory<IdentityAuthLoginFeatureFlag> {
  private final Provider<ConfigProvider> configProvider;

  private final Provider<RemoteConfig> remoteConfigProvider;

  private final Provider<IdentityPreferencesManager> identityPreferencesManagerProvider;

  public IdentityAuthLoginFeatureFlag_Factory(Provider<ConfigProvider> configProvider,
      Provider<RemoteConfig> remoteConfigProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider) {
    this.configProvider = configProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.identityPreferencesManagerProvider = identityPreferencesManagerProvider;
  }

  /**
   * create only stores the providers and resolves nothing. A binding that fails surfaces when get
   * is called, not here.
   */
  public static IdentityAuthLoginFeatureFlag_Factory create(
      Provider<ConfigProvider> configProvider, Provider<RemoteConfig> remoteConfigProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider) {
    return new IdentityAuthLoginFeatureFlag_Factory(configProvider, remoteConfigProvider, identityPreferencesManagerProvider);
  }

  public static IdentityAuthLoginFeatureFlag newInstance(ConfigProvider configProvider,
      RemoteConfig remoteConfigProvider,
      IdentityPreferencesManager identityPreferencesManagerProvider) {
    // The arguments go straight to the constructor in config, remote config, preferences order. If
    // the preferences manager is null, the flag's methods skip the merchant and last-login checks
    // rather than fail.
    return new IdentityAuthLoginFeatureFlag(configProvider, remoteConfigProvider, identityPreferencesManagerProvider);
  }

  @Override
  public IdentityAuthLoginFeatureFlag get() {
    return newInstance(configProvider.get(), remoteConfigProvider.get(), identityPreferencesManagerProvider.get());
  }
}

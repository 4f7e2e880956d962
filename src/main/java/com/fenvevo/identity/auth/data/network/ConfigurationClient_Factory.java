/*
 * A Dagger Factory for ConfigurationClient that holds providers for its two helper dependencies.
 * Each get() resolves both and hands them to newInstance, so every call constructs a new client.
 * Both providers are read only inside get(), never at construction.
 */
package com.fenvevo.identity.auth.data.network;

import com.fenvevo.identity.helper.AuthErrorHelper;
import com.fenvevo.identity.helper.MonitoringHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigurationClient_Factory implements Factory<ConfigurationClient> {
  private final Provider<MonitoringHelper> monitoringHelperProvider;

  private final Provider<AuthErrorHelper> authErrorHelperProvider;

  public ConfigurationClient_Factory(Provider<MonitoringHelper> monitoringHelperProvider,
      Provider<AuthErrorHelper> authErrorHelperProvider) {
    this.monitoringHelperProvider = monitoringHelperProvider;
    this.authErrorHelperProvider = authErrorHelperProvider;
  }

  @Override
  public ConfigurationClient get() {
    // The monitoring helper is resolved before the error helper, matching the constructor's
    // parameter order.
    return newInstance(monitoringHelperProvider.get(), authErrorHelperProvider.get());
  }

  public static ConfigurationClient_Factory create(
      Provider<MonitoringHelper> monitoringHelperProvider,
      Provider<AuthErrorHelper> authErrorHelperProvider) {
    return new ConfigurationClient_Factory(monitoringHelperProvider, authErrorHelperProvider);
  }

  /**
   * The argument order is fixed by ConfigurationClient's constructor: monitoring helper first,
   * error helper second.
   */
  public static ConfigurationClient newInstance(MonitoringHelper monitoringHelper,
      AuthErrorHelper authErrorHelper) {
    return new ConfigurationClient(monitoringHelper, authErrorHelper);
  }
}

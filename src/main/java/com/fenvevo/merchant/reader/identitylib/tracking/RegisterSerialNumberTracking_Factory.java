/*
 * Dagger factory that builds a RegisterSerialNumberTracking through its two-argument constructor,
 * passing the Analytics tracker and IdentityPreferencesManager taken from its providers. create
 * wraps providers into a factory, and newInstance lets callers construct directly with values they
 * already hold.
 */
package com.fenvevo.merchant.reader.identitylib.tracking;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterSerialNumberTracking_Factory implements Factory<RegisterSerialNumberTracking> {
  private final Provider<Analytics> analyticsTrackerProvider;

  private final Provider<IdentityPreferencesManager> identityPreferencesManagerProvider;

  /**
   * Providers are held rather than values, so nothing is resolved until get is called.
   */
  public RegisterSerialNumberTracking_Factory(
      Provider<Analytics> analyticsTrackerProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.identityPreferencesManagerProvider = identityPreferencesManagerProvider;
  }

  @Override
  public RegisterSerialNumberTracking get() {
    // Both providers are queried on every get, tracker first and then preferences manager, and a
    // new tracking object is returned each time.
    return newInstance(analyticsTrackerProvider.get(), identityPreferencesManagerProvider.get());
  }

  public static RegisterSerialNumberTracking_Factory create(
      Provider<Analytics> analyticsTrackerProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider) {
    return new RegisterSerialNumberTracking_Factory(analyticsTrackerProvider, identityPreferencesManagerProvider);
  }

  public static RegisterSerialNumberTracking newInstance(Analytics analyticsTracker,
      IdentityPreferencesManager identityPreferencesManager) {
    return new RegisterSerialNumberTracking(analyticsTracker, identityPreferencesManager);
  }
}

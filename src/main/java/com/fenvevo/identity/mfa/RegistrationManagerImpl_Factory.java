/*
 * Builds RegistrationManagerImpl objects for Dagger from five providers: key manager, MFA
 * repository, device information, registration tracking and the registration feature flag. The key
 * manager and tracker are requested by interface type, so the concrete objects come from whatever
 * bindings the component supplies for KeyManager and RegistrationFlowPythiaTracking. Each get()
 * resolves all five and passes them to newInstance in the order the constructor declares.
 */
package com.fenvevo.identity.mfa;

import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.identity.mfa.data.MfaRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationManagerImpl_Factory implements Factory<RegistrationManagerImpl> {
  private final Provider<KeyManager> keyManagerProvider;

  private final Provider<MfaRepository> mfaRepositoryProvider;

  private final Provider<DeviceInformation> deviceInformationProvider;

  private final Provider<RegistrationFlowPythiaTracking> trackerProvider;

  private final Provider<MfaRegistrationFeatureFlag> mfaRegistrationFeatureFlagProvider;

  public RegistrationManagerImpl_Factory(
      Provider<KeyManager> keyManagerProvider,
      Provider<MfaRepository> mfaRepositoryProvider,
      Provider<DeviceInformation> deviceInformationProvider,
      Provider<RegistrationFlowPythiaTracking> trackerProvider,
      Provider<MfaRegistrationFeatureFlag> mfaRegistrationFeatureFlagProvider) {
    this.keyManagerProvider = keyManagerProvider;
    this.mfaRepositoryProvider = mfaRepositoryProvider;
    this.deviceInformationProvider = deviceInformationProvider;
    this.trackerProvider = trackerProvider;
    this.mfaRegistrationFeatureFlagProvider = mfaRegistrationFeatureFlagProvider;
  }

  @Override
  public RegistrationManagerImpl get() {
    // Java evaluates the arguments left to right, so the providers are asked in field order; if,
    // say, the deviceInformation provider throws, the tracker and feature-flag providers are never
    // called and no manager is built.
    return newInstance(keyManagerProvider.get(), mfaRepositoryProvider.get(), deviceInformationProvider.get(), trackerProvider.get(), mfaRegistrationFeatureFlagProvider.get());
  }

  public static RegistrationManagerImpl_Factory create(
      Provider<KeyManager> keyManagerProvider,
      Provider<MfaRepository> mfaRepositoryProvider,
      Provider<DeviceInformation> deviceInformationProvider,
      Provider<RegistrationFlowPythiaTracking> trackerProvider,
      Provider<MfaRegistrationFeatureFlag> mfaRegistrationFeatureFlagProvider) {
    return new RegistrationManagerImpl_Factory(keyManagerProvider, mfaRepositoryProvider, deviceInformationProvider, trackerProvider, mfaRegistrationFeatureFlagProvider);
  }

  /**
   * Static entry that builds a manager from ready objects without touching any provider.
   */
  public static RegistrationManagerImpl newInstance(KeyManager keyManager,
      MfaRepository mfaRepository, DeviceInformation deviceInformation,
      RegistrationFlowPythiaTracking tracker,
      MfaRegistrationFeatureFlag mfaRegistrationFeatureFlag) {
    return new RegistrationManagerImpl(keyManager, mfaRepository, deviceInformation, tracker, mfaRegistrationFeatureFlag);
  }
}

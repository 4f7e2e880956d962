/*
 * Sets the three injected fields of an IdentityModel from Dagger providers. injectMembers asks
 * each provider for a value and hands it to a static setter that writes the field directly. The
 * static setters also let a caller fill a single field without building an injector.
 */
package com.fenvevo.merchant.reader.identitylib.models;

import com.fenvevo.identity.auth.AuthManager;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginFeatureFlag;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IdentityModel_MembersInjector implements MembersInjector<IdentityModel> {
  private final Provider<IdentityAuthLoginFeatureFlag> mIdentityAuthLoginFeatureFlagProvider;

  private final Provider<AuthManager> mAuthManagerProvider;

  private final Provider<IdentityPreferencesManager> mIdentityPreferencesManagerProvider;

  /**
   * The providers themselves are stored, not their values, so each injectMembers call asks them
   * again and may receive new objects, depending on how they are bound.
   */
  public IdentityModel_MembersInjector(
      Provider<IdentityAuthLoginFeatureFlag> mIdentityAuthLoginFeatureFlagProvider,
      Provider<AuthManager> mAuthManagerProvider,
      Provider<IdentityPreferencesManager> mIdentityPreferencesManagerProvider) {
    this.mIdentityAuthLoginFeatureFlagProvider = mIdentityAuthLoginFeatureFlagProvider;
    this.mAuthManagerProvider = mAuthManagerProvider;
    this.mIdentityPreferencesManagerProvider = mIdentityPreferencesManagerProvider;
  }

  public static MembersInjector<IdentityModel> create(
      Provider<IdentityAuthLoginFeatureFlag> mIdentityAuthLoginFeatureFlagProvider,
      Provider<AuthManager> mAuthManagerProvider,
      Provider<IdentityPreferencesManager> mIdentityPreferencesManagerProvider) {
    return new IdentityModel_MembersInjector(
        mIdentityAuthLoginFeatureFlagProvider, mAuthManagerProvider, mIdentityPreferencesManagerProvider);
  }

  /**
   * Fields are filled in a fixed order: feature flag, then auth manager, then preferences manager.
   * The setters assign the fields directly, so those fields must be reachable from this package.
   */
  @Override
  public void injectMembers(IdentityModel instance) {
    injectMIdentityAuthLoginFeatureFlag(instance, mIdentityAuthLoginFeatureFlagProvider.get());
    injectMAuthManager(instance, mAuthManagerProvider.get());
    injectMIdentityPreferencesManager(instance, mIdentityPreferencesManagerProvider.get());
  }

  /**
   * Overwrites whatever the field already held; the supplied flag is not checked for null.
   */
  public static void injectMIdentityAuthLoginFeatureFlag(IdentityModel instance,
      IdentityAuthLoginFeatureFlag mIdentityAuthLoginFeatureFlag) {
    instance.mIdentityAuthLoginFeatureFlag = mIdentityAuthLoginFeatureFlag;
  }

  public static void injectMAuthManager(IdentityModel instance, AuthManager mAuthManager) {
    instance.mAuthManager = mAuthManager;
  }

  public static void injectMIdentityPreferencesManager(IdentityModel instance,
      IdentityPreferencesManager mIdentityPreferencesManager) {
    instance.mIdentityPreferencesManager = mIdentityPreferencesManager;
  }
}

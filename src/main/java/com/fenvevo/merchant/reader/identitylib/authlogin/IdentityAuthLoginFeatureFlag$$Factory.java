/*
 * Creates an IdentityAuthLoginFeatureFlag for Toothpick. It resolves the config provider, the
 * remote config and the identity preferences manager from the given scope and passes them to the
 * constructor in that order.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;

import toothpick.Factory;
import toothpick.Scope;

public final class IdentityAuthLoginFeatureFlag$$Factory implements Factory<IdentityAuthLoginFeatureFlag> {
  @Override
  public IdentityAuthLoginFeatureFlag createInstance(Scope scope) {
    Scope scope0 = getTargetScope(scope);
    ConfigProvider configProvider =
        scope0.getInstance(ConfigProvider.class);
    RemoteConfig remoteConfiguration =
        scope0.getInstance(RemoteConfig.class);
    IdentityPreferencesManager identityPreferencesManager =
        scope0.getInstance(IdentityPreferencesManager.class);
    return new IdentityAuthLoginFeatureFlag(configProvider, remoteConfiguration, identityPreferencesManager);
  }

  /**
   * Neither annotation check is set, and getTargetScope returns its argument, so all three lookups
   * happen in whichever scope asked for the flag.
   */
  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}

/*
 * Builds an AutoReceiptFeatureFlag for Toothpick by taking its RemoteConfig and IdentityModel from
 * the scope passed in and handing both to the constructor. It reports neither a scope annotation
 * nor a singleton annotation, so nothing here ties the instance to one scope.
 */
package com.fenvevo.merchant.reader.autoreceipt;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings({"rawtypes", "unchecked", "checkstyle:linelength"})
public final class AutoReceiptFeatureFlag$$Factory implements Factory<AutoReceiptFeatureFlag> {

  @Override
  public AutoReceiptFeatureFlag createInstance(Scope scope) {
    // getTargetScope returns the given scope unchanged, so both lookups below resolve against the
    // caller's own scope.
    Scope targetScope = getTargetScope(scope);
    com.fenvevo.analyticskit.RemoteConfig remoteConfig =
        (com.fenvevo.analyticskit.RemoteConfig)
            targetScope.getInstance(com.fenvevo.analyticskit.RemoteConfig.class);
    com.fenvevo.merchant.reader.identitylib.models.IdentityModel identityModel =
        (com.fenvevo.merchant.reader.identitylib.models.IdentityModel)
            targetScope.getInstance(
                com.fenvevo.merchant.reader.identitylib.models.IdentityModel.class);
    return new AutoReceiptFeatureFlag(remoteConfig, identityModel);
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}

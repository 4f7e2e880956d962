/*
 * Builds a PaxStoneMigrationPreferencesManager for Toothpick by taking its SharedPreferences and
 * IdentityModel from the requesting scope and passing both to the constructor.
 */
package com.fenvevo.merchant.reader.identitylib.managers;

import android.content.SharedPreferences;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import toothpick.Factory;
import toothpick.Scope;

public final class PaxStoneMigrationPreferencesManager$$Factory implements Factory<PaxStoneMigrationPreferencesManager> {
  @Override
  public PaxStoneMigrationPreferencesManager createInstance(Scope scope) {
    // getTargetScope returns the scope unchanged, so both dependencies resolve from whichever
    // scope asked for the manager.
    Scope targetScope = getTargetScope(scope);
    SharedPreferences sharedPreferences = targetScope.getInstance(SharedPreferences.class);
    IdentityModel identityModel = targetScope.getInstance(IdentityModel.class);
    return new PaxStoneMigrationPreferencesManager(sharedPreferences, identityModel);
  }

  @Override
  public Scope getTargetScope(Scope currentScope) {
    return currentScope;
  }

  /**
   * Both flags report false, so Toothpick treats the manager as unscoped rather than keeping one
   * shared instance.
   */
  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}

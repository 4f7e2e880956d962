/*
 * Toothpick factory that builds a new CrashTrackerStub on each createInstance call through its
 * no-argument constructor, targets the root scope and reports no scope or singleton-in-scope
 * annotation.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("all")
public final class CrashTrackerStub$$Factory implements Factory<com.fenvevo.merchant.reader.tracking.stub.CrashTrackerStub> {
  @Override
  public com.fenvevo.merchant.reader.tracking.stub.CrashTrackerStub createInstance(Scope targetScope) {
    // The target scope is not used, because the stub has no dependencies to resolve.
    return new com.fenvevo.merchant.reader.tracking.stub.CrashTrackerStub();
  }

  @Override
  public Scope getTargetScope(Scope rootScope) {
    return rootScope;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}

/*
 * Dagger factory for LoginFlowPythiaTracking. get builds the object with its no-argument
 * constructor and then fills its monitoring logger field through the members injector's static
 * setter, so each get returns a new, fully injected object.
 */
package com.fenvevo.merchant.reader.identitylib.tracking;

import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginFlowPythiaTracking_Factory implements Factory<LoginFlowPythiaTracking> {
  private final Provider<PythiaMonitoringLogger> pythiaMonitoringLoggerProvider;

  public LoginFlowPythiaTracking_Factory(
      Provider<PythiaMonitoringLogger> pythiaMonitoringLoggerProvider) {
    this.pythiaMonitoringLoggerProvider = pythiaMonitoringLoggerProvider;
  }

  @Override
  public LoginFlowPythiaTracking get() {
    // Construction must come first because the logger is a field, not a constructor argument;
    // returning before the inject call would leave it unset.
    LoginFlowPythiaTracking instance = newInstance();
    LoginFlowPythiaTracking_MembersInjector.injectPythiaMonitoringLogger(instance, pythiaMonitoringLoggerProvider.get());
    return instance;
  }

  public static LoginFlowPythiaTracking_Factory create(
      Provider<PythiaMonitoringLogger> pythiaMonitoringLoggerProvider) {
    return new LoginFlowPythiaTracking_Factory(pythiaMonitoringLoggerProvider);
  }

  public static LoginFlowPythiaTracking newInstance() {
    return new LoginFlowPythiaTracking();
  }
}

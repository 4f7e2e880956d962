/*
 * Fills the pythiaMonitoringLogger field of an existing LoginFlowPythiaTracking from a Dagger
 * provider. This happens either through injectMembers on an injector instance or through the
 * static setter that the factory calls right after construction.
 */
package com.fenvevo.merchant.reader.identitylib.tracking;

import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFlowPythiaTracking_MembersInjector implements MembersInjector<LoginFlowPythiaTracking> {
  private final Provider<PythiaMonitoringLogger> pythiaMonitoringLoggerProvider;

  public LoginFlowPythiaTracking_MembersInjector(
      Provider<PythiaMonitoringLogger> pythiaMonitoringLoggerProvider) {
    this.pythiaMonitoringLoggerProvider = pythiaMonitoringLoggerProvider;
  }

  public static MembersInjector<LoginFlowPythiaTracking> create(
      Provider<PythiaMonitoringLogger> pythiaMonitoringLoggerProvider) {
    return new LoginFlowPythiaTracking_MembersInjector(pythiaMonitoringLoggerProvider);
  }

  /**
   * Asks the provider again on every call, so injecting the same object twice may replace its
   * logger with a different one.
   */
  @Override
  public void injectMembers(LoginFlowPythiaTracking instance) {
    injectPythiaMonitoringLogger(instance, pythiaMonitoringLoggerProvider.get());
  }

  public static void injectPythiaMonitoringLogger(LoginFlowPythiaTracking instance,
      PythiaMonitoringLogger pythiaMonitoringLogger) {
    instance.pythiaMonitoringLogger = pythiaMonitoringLogger;
  }
}

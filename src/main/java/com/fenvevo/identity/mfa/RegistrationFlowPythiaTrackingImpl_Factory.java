/*
 * Builds RegistrationFlowPythiaTrackingImpl objects for Dagger from a PythiaMonitoringLogger
 * provider kept from construction. create() and the public constructor do the same thing, while
 * newInstance takes a ready logger and skips the provider altogether.
 */
package com.fenvevo.identity.mfa;

import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationFlowPythiaTrackingImpl_Factory implements Factory<RegistrationFlowPythiaTrackingImpl> {
  private final Provider<PythiaMonitoringLogger> pythiaMonitoringLoggerProvider;

  public RegistrationFlowPythiaTrackingImpl_Factory(
      Provider<PythiaMonitoringLogger> pythiaMonitoringLoggerProvider) {
    this.pythiaMonitoringLoggerProvider = pythiaMonitoringLoggerProvider;
  }

  @Override
  public RegistrationFlowPythiaTrackingImpl get() {
    // The logger is requested once per get(), so each tracker is built with whatever the logger
    // binding returns at that moment.
    return newInstance(pythiaMonitoringLoggerProvider.get());
  }

  public static RegistrationFlowPythiaTrackingImpl_Factory create(
      Provider<PythiaMonitoringLogger> pythiaMonitoringLoggerProvider) {
    return new RegistrationFlowPythiaTrackingImpl_Factory(pythiaMonitoringLoggerProvider);
  }

  public static RegistrationFlowPythiaTrackingImpl newInstance(
      PythiaMonitoringLogger pythiaMonitoringLogger) {
    return new RegistrationFlowPythiaTrackingImpl(pythiaMonitoringLogger);
  }
}

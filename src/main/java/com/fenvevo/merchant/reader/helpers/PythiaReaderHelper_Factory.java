/*
 * Dagger factory for PythiaReaderHelper. create stores the two providers, and get resolves both on
 * each call and builds a new helper through newInstance. newInstance lets callers that already
 * hold the dependencies construct a helper directly.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.base.analytics.monitoring.PythiaLabelsAndTagsHelper;
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PythiaReaderHelper_Factory implements Factory<PythiaReaderHelper> {
  private final Provider<PythiaMonitoringLogger> pythiaMonitoringLoggerProvider;

  private final Provider<PythiaLabelsAndTagsHelper> pythiaLabelsAndTagsHelperProvider;

  public PythiaReaderHelper_Factory(Provider<PythiaMonitoringLogger> pythiaMonitoringLoggerProvider,
      Provider<PythiaLabelsAndTagsHelper> pythiaLabelsAndTagsHelperProvider) {
    this.pythiaMonitoringLoggerProvider = pythiaMonitoringLoggerProvider;
    this.pythiaLabelsAndTagsHelperProvider = pythiaLabelsAndTagsHelperProvider;
  }

  public static PythiaReaderHelper_Factory create(
      Provider<PythiaMonitoringLogger> pythiaMonitoringLoggerProvider,
      Provider<PythiaLabelsAndTagsHelper> pythiaLabelsAndTagsHelperProvider) {
    return new PythiaReaderHelper_Factory(pythiaMonitoringLoggerProvider,
        pythiaLabelsAndTagsHelperProvider);
  }

  public static PythiaReaderHelper newInstance(PythiaMonitoringLogger pythiaMonitoringLogger,
      PythiaLabelsAndTagsHelper pythiaLabelsAndTagsHelper) {
    return new PythiaReaderHelper(pythiaMonitoringLogger, pythiaLabelsAndTagsHelper);
  }

  @Override
  public PythiaReaderHelper get() {
    // The providers are read in constructor argument order, logger then labels helper. Nothing is
    // cached here, so repeated get calls yield separate helpers.
    return newInstance(pythiaMonitoringLoggerProvider.get(), pythiaLabelsAndTagsHelperProvider.get());
  }
}

/*
 * Injects three fields into a ReaderQualityIndicatorEventHandler that already exists: the
 * preferences manager, the card reader helper and the monitoring logger, each drawn from its own
 * Provider. Each static inject method assigns one field and can be called on its own with a value
 * that is already resolved. injectMembers chains all three.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderQualityIndicatorEventHandler_MembersInjector implements MembersInjector<ReaderQualityIndicatorEventHandler> {
  private final Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider;

  private final Provider<CardReaderHelper> mCardReaderHelperProvider;

  private final Provider<PythiaMonitoringLogger> mPythiaMonitoringLoggerProvider;

  public ReaderQualityIndicatorEventHandler_MembersInjector(
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider,
      Provider<PythiaMonitoringLogger> mPythiaMonitoringLoggerProvider) {
    this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
    this.mCardReaderHelperProvider = mCardReaderHelperProvider;
    this.mPythiaMonitoringLoggerProvider = mPythiaMonitoringLoggerProvider;
  }

  public static MembersInjector<ReaderQualityIndicatorEventHandler> create(
      Provider<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      Provider<CardReaderHelper> mCardReaderHelperProvider,
      Provider<PythiaMonitoringLogger> mPythiaMonitoringLoggerProvider) {
    return new ReaderQualityIndicatorEventHandler_MembersInjector(mReaderPreferencesManagerProvider, mCardReaderHelperProvider, mPythiaMonitoringLoggerProvider);
  }

  /**
   * Writes the field directly, so the handler's field must be reachable from this package, and no
   * setter logic runs.
   */
  public static void injectMCardReaderHelper(ReaderQualityIndicatorEventHandler instance,
      CardReaderHelper mCardReaderHelper) {
    instance.mCardReaderHelper = mCardReaderHelper;
  }

  public static void injectMPythiaMonitoringLogger(ReaderQualityIndicatorEventHandler instance,
      PythiaMonitoringLogger mPythiaMonitoringLogger) {
    instance.mPythiaMonitoringLogger = mPythiaMonitoringLogger;
  }

  public static void injectMReaderPreferencesManager(ReaderQualityIndicatorEventHandler instance,
      ReaderPreferencesManager mReaderPreferencesManager) {
    instance.mReaderPreferencesManager = mReaderPreferencesManager;
  }

  @Override
  public void injectMembers(ReaderQualityIndicatorEventHandler instance) {
    // Fields are set in a fixed order: preferences manager, then card reader helper, then logger,
    // with one provider lookup each. If a provider throws, the fields before it are already
    // assigned and the rest keep their earlier values.
    injectMReaderPreferencesManager(instance, mReaderPreferencesManagerProvider.get());
    injectMCardReaderHelper(instance, mCardReaderHelperProvider.get());
    injectMPythiaMonitoringLogger(instance, mPythiaMonitoringLoggerProvider.get());
  }
}

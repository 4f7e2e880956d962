/*
 * Sets four fields of an already constructed JsonRpcHttpClient through Dagger's MembersInjector
 * contract. The constructor (or the equivalent static create) keeps one provider per dependency.
 * Each injectMembers call asks every provider for a value and passes it to a static inject method
 * that assigns the field directly. Those fields must therefore be visible from this package.
 * Nothing is cached here, so whether repeated injections share instances depends only on how each
 * provider is scoped.
 */
package com.fenvevo.merchant.reader.jsonRpcUtilities;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.merchant.reader.monitoring.JsonRpcCallResultLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JsonRpcHttpClient_MembersInjector implements MembersInjector<JsonRpcHttpClient> {
  /**
   * Providers are stored unresolved; get() is deferred until injectMembers runs, so building this
   * injector never creates the dependencies themselves.
   */
  private final Provider<Analytics> mAnalyticsTrackerProvider;

  private final Provider<CrashTracker> mCrashTrackerProvider;

  private final Provider<JsonRpcCallResultLogger> mJsonRpcCallResultLoggerProvider;

  private final Provider<DeviceInformation> mDeviceInformationProvider;

  public JsonRpcHttpClient_MembersInjector(
      final Provider<Analytics> mAnalyticsTrackerProvider,
      final Provider<CrashTracker> mCrashTrackerProvider,
      final Provider<JsonRpcCallResultLogger> mJsonRpcCallResultLoggerProvider,
      final Provider<DeviceInformation> mDeviceInformationProvider) {
    this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
    this.mCrashTrackerProvider = mCrashTrackerProvider;
    this.mJsonRpcCallResultLoggerProvider = mJsonRpcCallResultLoggerProvider;
    this.mDeviceInformationProvider = mDeviceInformationProvider;
  }

  /**
   * Same as calling the constructor; the four arguments are positional and share their types with
   * nothing else, so swapping two would not compile.
   */
  public static MembersInjector<JsonRpcHttpClient> create(
      final Provider<Analytics> mAnalyticsTrackerProvider,
      final Provider<CrashTracker> mCrashTrackerProvider,
      final Provider<JsonRpcCallResultLogger> mJsonRpcCallResultLoggerProvider,
      final Provider<DeviceInformation> mDeviceInformationProvider) {
    return new JsonRpcHttpClient_MembersInjector(mAnalyticsTrackerProvider,
            mCrashTrackerProvider,
            mJsonRpcCallResultLoggerProvider,
            mDeviceInformationProvider
    );
  }

  /**
   * Plain field assignment with no null check, so a provider that yields null leaves the client
   * with a null tracker.
   */
  public static void injectMAnalyticsTracker(final JsonRpcHttpClient instance,
                                             final Analytics mAnalyticsTracker) {
    instance.mAnalyticsTracker = mAnalyticsTracker;
  }

  public static void injectMCrashTracker(final JsonRpcHttpClient instance,
                                         final CrashTracker mCrashTracker) {
    instance.mCrashTracker = mCrashTracker;
  }

  public static void injectMDeviceInformation(final JsonRpcHttpClient instance,
                                              final DeviceInformation mDeviceInformation) {
    instance.mDeviceInformation = mDeviceInformation;
  }

  public static void injectMJsonRpcCallResultLogger(final JsonRpcHttpClient instance,
                                                    final JsonRpcCallResultLogger mJsonRpcCallResultLogger) {
    instance.mJsonRpcCallResultLogger = mJsonRpcCallResultLogger;
  }

  @Override
  public void injectMembers(final JsonRpcHttpClient instance) {
    // Each provider is asked exactly once per call, in this order, and a fresh get() happens on
    // every injection rather than reusing a previous value.
    injectMAnalyticsTracker(instance, mAnalyticsTrackerProvider.get());
    injectMCrashTracker(instance, mCrashTrackerProvider.get());
    injectMJsonRpcCallResultLogger(instance, mJsonRpcCallResultLoggerProvider.get());
    injectMDeviceInformation(instance, mDeviceInformationProvider.get());
  }
}

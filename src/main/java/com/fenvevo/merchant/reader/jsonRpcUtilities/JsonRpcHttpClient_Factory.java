/*
 * Dagger factory for JsonRpcHttpClient that combines constructor and field injection. get passes
 * the OkHttpClient provider's value to the constructor, then sets the analytics tracker, crash
 * tracker, result logger and device information fields through the members injector's static
 * setters before returning. Each get builds a new client, which in turn derives its own
 * OkHttpClient from the one supplied.
 */
package com.fenvevo.merchant.reader.jsonRpcUtilities;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.merchant.reader.monitoring.JsonRpcCallResultLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class JsonRpcHttpClient_Factory implements Factory<JsonRpcHttpClient> {
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Analytics> mAnalyticsTrackerProvider;

  private final Provider<CrashTracker> mCrashTrackerProvider;

  private final Provider<JsonRpcCallResultLogger> mJsonRpcCallResultLoggerProvider;

  private final Provider<DeviceInformation> mDeviceInformationProvider;

  /**
   * Holds providers for the constructor argument and the four fields; none of them is queried
   * until get runs.
   */
  public JsonRpcHttpClient_Factory(Provider<OkHttpClient> httpClientProvider,
      Provider<Analytics> mAnalyticsTrackerProvider,
      Provider<CrashTracker> mCrashTrackerProvider,
      Provider<JsonRpcCallResultLogger> mJsonRpcCallResultLoggerProvider,
      Provider<DeviceInformation> mDeviceInformationProvider) {
    this.httpClientProvider = httpClientProvider;
    this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
    this.mCrashTrackerProvider = mCrashTrackerProvider;
    this.mJsonRpcCallResultLoggerProvider = mJsonRpcCallResultLoggerProvider;
    this.mDeviceInformationProvider = mDeviceInformationProvider;
  }

  @Override
  public JsonRpcHttpClient get() {
    // The fields are set only after construction, so the JsonRpcHttpClient constructor must not
    // use them; it reads only the OkHttpClient and the proxy setting.
    JsonRpcHttpClient instance = newInstance(httpClientProvider.get());
    JsonRpcHttpClient_MembersInjector.injectMAnalyticsTracker(instance, mAnalyticsTrackerProvider.get());
    JsonRpcHttpClient_MembersInjector.injectMCrashTracker(instance, mCrashTrackerProvider.get());
    JsonRpcHttpClient_MembersInjector.injectMJsonRpcCallResultLogger(instance, mJsonRpcCallResultLoggerProvider.get());
    JsonRpcHttpClient_MembersInjector.injectMDeviceInformation(instance, mDeviceInformationProvider.get());
    return instance;
  }

  public static JsonRpcHttpClient_Factory create(Provider<OkHttpClient> httpClientProvider,
      Provider<Analytics> mAnalyticsTrackerProvider,
      Provider<CrashTracker> mCrashTrackerProvider,
      Provider<JsonRpcCallResultLogger> mJsonRpcCallResultLoggerProvider,
      Provider<DeviceInformation> mDeviceInformationProvider) {
    return new JsonRpcHttpClient_Factory(httpClientProvider, mAnalyticsTrackerProvider, mCrashTrackerProvider, mJsonRpcCallResultLoggerProvider, mDeviceInformationProvider);
  }

  /**
   * Builds the client without field injection, so a caller using it must set the four fields
   * itself before calling doJSONRequest.
   */
  public static JsonRpcHttpClient newInstance(OkHttpClient httpClient) {
    return new JsonRpcHttpClient(httpClient);
  }
}

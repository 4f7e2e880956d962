/*
 * Toothpick injector that fills JsonRpcHttpClient's four public fields from the given scope after
 * construction. doJSONRequest reads the device information, crash tracker and result logger, so
 * inject must run before any request is sent.
 */
package com.fenvevo.merchant.reader.jsonRpcUtilities;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.merchant.reader.monitoring.JsonRpcCallResultLogger;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class JsonRpcHttpClient$$MemberInjector implements MemberInjector<JsonRpcHttpClient> {
  @Override
  public void inject(JsonRpcHttpClient target, Scope scope) {
    target.mAnalyticsTracker = scope.getInstance(Analytics.class);
    target.mCrashTracker = scope.getInstance(CrashTracker.class);
    target.mJsonRpcCallResultLogger = scope.getInstance(JsonRpcCallResultLogger.class);
    target.mDeviceInformation = scope.getInstance(DeviceInformation.class);
  }
}

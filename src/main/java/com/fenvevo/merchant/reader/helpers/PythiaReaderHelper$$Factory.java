/*
 * Builds a PythiaReaderHelper for Toothpick. It pulls the monitoring logger and the labels helper
 * out of the scope it is given and passes them to the constructor in that order.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.base.analytics.monitoring.PythiaLabelsAndTagsHelper;
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;

import toothpick.Factory;
import toothpick.Scope;

public final class PythiaReaderHelper$$Factory implements Factory<PythiaReaderHelper> {
  @Override
  public PythiaReaderHelper createInstance(Scope scope) {
    Scope scope0 = getTargetScope(scope);
    PythiaMonitoringLogger pythiaMonitoringLogger =
        scope0.getInstance(PythiaMonitoringLogger.class);
    PythiaLabelsAndTagsHelper pythiaLabelsAndTagsHelper =
        scope0.getInstance(PythiaLabelsAndTagsHelper.class);
    return new PythiaReaderHelper(pythiaMonitoringLogger, pythiaLabelsAndTagsHelper);
  }

  /**
   * Both annotation checks return false, so Toothpick treats the class as having neither a scope
   * nor a singleton annotation. getTargetScope keeps resolution in the caller's scope.
   */
  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}

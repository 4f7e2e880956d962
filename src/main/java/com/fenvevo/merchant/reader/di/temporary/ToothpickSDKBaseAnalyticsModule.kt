/*
 * Toothpick module that binds base analytics types either to stubs or to plain objects. The first
 * four are class bindings, built once per installing scope. The last three are objects created as
 * soon as the module is constructed.
 */
package com.fenvevo.merchant.reader.di.temporary

import com.fenvevo.analyticskit.Analytics
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.analytics.monitoring.PythiaLabelsAndTagsHelper
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger
import com.fenvevo.base.analytics.reporting.CrashTracker
import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsFlag
import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsProvider
import com.fenvevo.merchant.reader.tracking.stub.AnalyticsTrackerStub
import com.fenvevo.merchant.reader.tracking.stub.CrashTrackerStub
import com.fenvevo.merchant.reader.tracking.stub.MixpanelAnalyticsFlagStub
import com.fenvevo.merchant.reader.tracking.stub.PythiaMonitoringLoggerStub
import com.fenvevo.merchant.reader.tracking.stub.RemoteConfigurationStub
import toothpick.config.Module

class ToothpickSDKBaseAnalyticsModule : Module() {

    init {
        // With singletonInScope, Toothpick builds each stub class lazily on first injection and
        // reuses it in the installing scope.
        bind(RemoteConfig::class.java).to(RemoteConfigurationStub::class.java).singletonInScope()
        bind(Analytics::class.java).to(AnalyticsTrackerStub::class.java).singletonInScope()
        bind(CrashTracker::class.java).to(CrashTrackerStub::class.java).singletonInScope()
        bind(PythiaMonitoringLogger::class.java).to(PythiaMonitoringLoggerStub::class.java)
            .singletonInScope()
        // toInstance binds objects made here in init, so each new module instance brings fresh
        // objects, shared by every injection in its scope.
        bind(MixpanelAnalyticsFlag::class.java).toInstance(MixpanelAnalyticsFlagStub())
        // These two are the real classes built with no-argument constructors, not stubs.
        bind(MixpanelAnalyticsProvider::class.java).toInstance(MixpanelAnalyticsProvider())
        bind(PythiaLabelsAndTagsHelper::class.java).toInstance(PythiaLabelsAndTagsHelper())
    }

}

/*
 * Bridges base analytics objects from Hilt into Toothpick. Each binding is a lambda that looks up
 * a Hilt early entry point through the given Context and returns one of its members. The lookup
 * waits until Toothpick first asks for the type. The first five bindings are singletons in the
 * installing scope. The last two run their lambda on every injection.
 */
package com.fenvevo.merchant.reader.di.temporary

import android.content.Context
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.analytics.monitoring.PythiaLabelsAndTagsHelper
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger
import com.fenvevo.base.analytics.reporting.CrashTracker
import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsFlag
import com.fenvevo.base.analytics.tracking.MixpanelAnalyticsProvider
import dagger.hilt.InstallIn
import dagger.hilt.android.EarlyEntryPoint
import dagger.hilt.android.EarlyEntryPoints
import dagger.hilt.components.SingletonComponent
import toothpick.config.Module

/**
 * This is a temporary module that will provide [RemoteConfig]
 * and [Analytics] from the
 * Base Analytics library.
 *
 * The Base Analytics dependencies are resolved through Hilt early entry points
 * and bound into Toothpick.
 */

class ToothpickTempReaderBaseAnalyticsModule(context: Context) : Module() {

    @EarlyEntryPoint
    @InstallIn(SingletonComponent::class)
    @Suppress("TooManyFunctions")
    interface BaseAnalyticsHiltEntryPoint {
        fun remoteConfig(): RemoteConfig
        fun mixpanelAnalyticsFlag(): MixpanelAnalyticsFlag
        fun analytics(): Analytics
        fun mixpanelAnalyticsProvider(): MixpanelAnalyticsProvider
        fun crashTracker(): CrashTracker
        fun pythiaMonitoringLogger(): PythiaMonitoringLogger
        fun pythiaLabelsAndTagsHelper(): PythiaLabelsAndTagsHelper
    }

    init {
        // The lambda is the provider. With providesSingletonInScope, Toothpick calls it once, on
        // first request, and keeps the result for this scope.
        bind(RemoteConfig::class.java).toProviderInstance(
            {
                // The lookup goes through this Context's application, which must be a Hilt
                // application. It runs at injection time, not in this constructor.
                EarlyEntryPoints.get(context, BaseAnalyticsHiltEntryPoint::class.java).remoteConfig()
            },
        ).providesSingletonInScope()

        // Bind MixpanelAnalyticsFlag using EarlyEntryPoints
        bind(MixpanelAnalyticsFlag::class.java).toProviderInstance(
            {
                EarlyEntryPoints.get(context, BaseAnalyticsHiltEntryPoint::class.java)
                    .mixpanelAnalyticsFlag()
            },
        ).providesSingletonInScope()

        // Bind Analytics using EarlyEntryPoints
        bind(Analytics::class.java).toProviderInstance(
            {
                EarlyEntryPoints.get(context, BaseAnalyticsHiltEntryPoint::class.java).analytics()
            },
        ).providesSingletonInScope()

        bind(MixpanelAnalyticsProvider::class.java).toProviderInstance(
            {
                EarlyEntryPoints.get(context, BaseAnalyticsHiltEntryPoint::class.java)
                    .mixpanelAnalyticsProvider()
            },
        ).providesSingletonInScope()

        bind(CrashTracker::class.java).toProviderInstance(
            {
                EarlyEntryPoints.get(context, BaseAnalyticsHiltEntryPoint::class.java).crashTracker()
            },
        ).providesSingletonInScope()

        // With no providesSingletonInScope here or below, each injection calls the lambda and
        // repeats the entry-point lookup. Whether that yields the same object depends on Hilt's
        // binding.
        bind(PythiaMonitoringLogger::class.java).toProviderInstance(
            {
                EarlyEntryPoints.get(context, BaseAnalyticsHiltEntryPoint::class.java)
                    .pythiaMonitoringLogger()
            },
        )

        bind(PythiaLabelsAndTagsHelper::class.java).toProviderInstance(
            {
                EarlyEntryPoints.get(context, BaseAnalyticsHiltEntryPoint::class.java)
                    .pythiaLabelsAndTagsHelper()
            },
        )
    }
}

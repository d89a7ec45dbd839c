/*
 * Provides defaults for eight of the twelve factories, leaving subclasses to supply only
 * createStorage, createConfigAdapter, createEventSender and createEventTracker.
 */
package analytics.core

import analytics.migration.DatabaseMigrator
import analytics.migration.InternalSettings
import analytics.migration.Settings
import android.content.Context
import com.adjust.sdk.ActivityStateProvider
import com.adjust.sdk.ActivityStateProviderImpl
import http.HttpClient
import http.HttpClientProvider
import lifecycle.LifecycleEventSource
import lifecycle.LifecycleProvider
import logging.Logger2
import params.DeviceInfoProvider
import params.DeviceInfoProviderImpl
import params.EventFilter
import params.EventFilterImpl
import session.SessionProvider
import time.BatteryEventSource
import time.Clock
import tracking.SessionTracker

/**
 * Default implementation.
 * Simplifies creation because default implementation has no differences for this classes:
 * - [ActivityStateProvider]
 * - [Clock]
 * - [HttpClient]
 * - [DeviceInfoProvider]
 * - [LifecycleEventSource]
 * - [EventFilter]
 * - [SessionTracker]
 * - [Settings]
 */
abstract class DefaultAnalyticsInitializer(
    logger: Logger2
) : AnalyticsInitializer(logger) {

    override fun createActivityStateProvider(): ActivityStateProvider {
        return ActivityStateProviderImpl(logger = logger)
    }

    override fun createClock(): Clock {
        // The Clock is a BatteryEventSource; AnalyticsInitializer passes it as calendarProvider to
        // OutdatedEventsCleaner.
        return BatteryEventSource()
    }

    override fun createHttpClient(): HttpClient {
        // Taken from HttpClientProvider rather than constructed here; the same holds for the
        // lifecycle source and session tracker below.
        return HttpClientProvider.getHttpClient()
    }

    override fun createDeviceInfo(context: Context): DeviceInfoProvider {
        return DeviceInfoProviderImpl(context)
    }

    override fun createLifecycleSource(): LifecycleEventSource {
        return LifecycleProvider.getLifecycleEventSource()
    }

    override fun createEventFilter(): EventFilter {
        // EventFilterImpl is a Kotlin object, so every call returns the same instance.
        return EventFilterImpl
    }

    override fun createSessionTracker(): SessionTracker {
        return SessionProvider.getSessionTracker()
    }

    override fun createSettings(context: Context): Settings {
        // The migrator and the settings are both built from the same context passed in by
        // initialize.
        return InternalSettings(context, DatabaseMigrator(context))
    }
}

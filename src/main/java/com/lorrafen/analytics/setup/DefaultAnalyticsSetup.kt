/*
 * Supplies default implementations for eight of AnalyticsSetup's factory hooks. It leaves the
 * database, the config deserializer, the client status and the request manager to concrete
 * subclasses. Several hooks hand back existing shared objects instead of building new ones.
 */
package com.lorrafen.analytics.setup

import android.content.Context
import com.adjust.sdk.ActivityStateProvider
import com.adjust.sdk.ActivityStateProviderImpl
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.analytics.ets.utils.DeviceInfoProvider
import com.lorrafen.analytics.ets.utils.RxSchedulers
import com.lorrafen.analytics.ets.utils.SchedulerProvider
import com.lorrafen.analytics.ets.utils.WebDeviceInfoProvider
import com.lorrafen.analytics.migration.MigratingPreferences
import com.lorrafen.analytics.migration.MigrationAware
import com.lorrafen.analytics.migration.VersionMigrator
import com.lorrafen.clock.SystemTimeProvider
import com.lorrafen.clock.TimeProvider
import com.lorrafen.config.ConfigManager
import com.lorrafen.config.ConfigSource
import com.lorrafen.identification.IdentificationProvider
import com.lorrafen.identification.Identifiers
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.logging.TaggedLogger

internal abstract class DefaultAnalyticsSetup(
    logger: TaggedLogger
) : AnalyticsSetup(logger) {

    /**
     * The migrator and the preferences wrapper both receive the same context.
     */
    override fun createPrivacyFilter(context: Context): MigrationAware =
        MigratingPreferences(
            context,
            VersionMigrator(context)
        )

    override fun createDeviceInfoProvider(context: Context): DeviceInfoProvider =
        WebDeviceInfoProvider(context)

    override fun createIdentifiers(): Identifiers =
        IdentificationProvider.getInstance()

    override fun createSessionTracker(): SessionManager =
        ActivityTracker.sessionTracker

    override fun createSchedulers(): SchedulerProvider =
        RxSchedulers

    override fun createTimeProvider(): TimeProvider =
        SystemTimeProvider()

    /**
     * Returns the com.lorrafen.config.ConfigManager instance as a ConfigSource. This is a
     * different ConfigManager type from the analytics one that initialize builds on top of it.
     */
    override fun createSettings(): ConfigSource =
        ConfigManager.getInstance()

    /**
     * Uses the logger inherited from AnalyticsSetup, so activity-state messages go to the setup's
     * logger.
     */
    override fun createActivityStateProvider(): ActivityStateProvider =
        ActivityStateProviderImpl(logger = logger)
}

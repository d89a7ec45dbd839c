/*
 * Forwards analytics events as text log lines to Crashlytics while its config allows it, starting
 * from the default config until setConfig supplies another.
 */
package com.lorrafen.stability.crashlytics

import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.stability.crashlytics.config.CrashlyticsConfig
import com.lorrafen.stability.module.StabilityModule
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class CrashlyticsAnalyticsSink : EventConsumer {

    private val logName: String = "crashlytics_log"
    private var config: CrashlyticsConfig = CrashlyticsConfig.createDefault()

    private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    fun setConfig(value: CrashlyticsConfig) {
        // Logs the enabled or disabled state only when the new config differs by equals, so
        // repeated identical config emissions stay silent.
        if (config != value) {
            StabilityModule.logInfo(
                "[Crashlytics] analytics logs ${if (value.isAnalyticsLogsEnabled) "enabled" else "disabled"}"
            )
        }
        config = value
    }

    override fun consume(event: Event) {
        if (config.isAnalyticsLogsEnabled) {
            crashlytics.log(EventFormatter.format(event))
        }
    }
}

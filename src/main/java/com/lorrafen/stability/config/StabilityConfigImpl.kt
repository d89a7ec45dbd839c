/*
 * Immutable stability settings, assembled through a Builder that fills unset parts with defaults.
 */
package com.lorrafen.stability.config

import com.lorrafen.stability.crashlytics.config.CrashlyticsConfig

internal data class StabilityConfigImpl(
    override val crashlyticsConfig: CrashlyticsConfig
) : StabilityConfig {

    internal class Builder {

        private var crashlyticsConfig: CrashlyticsConfig? = null

        fun crashlyticsConfig(crashlyticsConfig: CrashlyticsConfig) =
            apply { this.crashlyticsConfig = crashlyticsConfig }

        /**
         * Without a prior crashlyticsConfig call, the default config is used, with analytics logs
         * disabled.
         */
        fun build(): StabilityConfig {
            return StabilityConfigImpl(
                crashlyticsConfig ?: CrashlyticsConfig.createDefault()
            )
        }
    }
}

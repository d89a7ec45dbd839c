/*
 * Data-class crash reporting settings and a Builder where analytics logs stay off until enabled.
 */
package com.lorrafen.stability.crashlytics.config

internal data class CrashlyticsConfigImpl(override val isAnalyticsLogsEnabled: Boolean) :
    CrashlyticsConfig {


    internal class Builder {

        var analyticsLogsEnabled: Boolean = false

        /**
         * Returns the builder so calls can chain.
         */
        fun analyticsLogsEnabled(applied: Boolean) = apply { analyticsLogsEnabled = applied }

        fun build(): CrashlyticsConfig {
            return CrashlyticsConfigImpl(analyticsLogsEnabled)
        }
    }
}

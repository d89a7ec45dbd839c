/*
 * Crash reporting settings; createDefault builds one through the Builder with default values.
 */
package com.lorrafen.stability.crashlytics.config

interface CrashlyticsConfig {

    companion object {
        fun createDefault(): CrashlyticsConfig {
            return CrashlyticsConfigImpl.Builder().build()
        }
    }

    val isAnalyticsLogsEnabled: Boolean
}

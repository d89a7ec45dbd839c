/*
 * Top-level stability settings exposing the crash reporting configuration.
 */
package com.lorrafen.stability.config

import com.lorrafen.stability.crashlytics.config.CrashlyticsConfig

interface StabilityConfig {

    val crashlyticsConfig: CrashlyticsConfig
}

/*
 * Supplies the four seven-day thresholds that AvgEventManager compares its stored counters
 * against.
 */
package com.lorrafen.ads.analytics.config

/**
 * Analytics configuration provider.
 */
interface AnalyticsConfig {
    val averageTimeSeconds7d: Long
    val averageClickCount7d: Int
    val averageInterImpressionCount7d: Int
    val averageBannerImpressionCount7d: Int
}

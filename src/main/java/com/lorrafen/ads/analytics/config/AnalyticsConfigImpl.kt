/*
 * Immutable data-class implementation of AnalyticsConfig, which gives value equality and copy over
 * the four thresholds.
 */
package com.lorrafen.ads.analytics.config

internal data class AnalyticsConfigImpl(
    override val averageTimeSeconds7d: Long,
    override val averageClickCount7d: Int,
    override val averageInterImpressionCount7d: Int,
    override val averageBannerImpressionCount7d: Int

) : AnalyticsConfig

/*
 * Builds the analytics settings from the optional config DTO. Each of the four seven-day averages
 * goes through coerceInRangeOrDefault with a minimum of 1 and its own default. Because of that, a
 * missing DTO or analytics section still yields a complete AnalyticsConfigImpl.
 */
package com.lorrafen.ads.config.analytics

import com.lorrafen.ads.analytics.config.AnalyticsConfig
import com.lorrafen.ads.analytics.config.AnalyticsConfigImpl
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.coerceInRangeOrDefault

internal class AnalyticsConfigMapper {

    fun toAnalyticsSettings(dto: AdsConfigDto?): AnalyticsConfig {
        // Using with on a nullable section makes this nullable, so every read uses this?. When dto
        // or analyticsConfig is null, each field is handed null and left to the default given
        // below, for example 7434 for averageTimeSeconds7d.
        return with(dto?.analyticsConfig) {
            AnalyticsConfigImpl(
                averageTimeSeconds7d = this?.averageTime7d.coerceInRangeOrDefault(
                    default = 7434L,
                    minimumValue = 1L
                ),
                averageClickCount7d = this?.averageClick7d.coerceInRangeOrDefault(
                    default = 3,
                    minimumValue = 1
                ),
                averageInterImpressionCount7d = this?.averageInterImpression7d.coerceInRangeOrDefault(
                    default = 35,
                    minimumValue = 1
                ),
                averageBannerImpressionCount7d = this?.averageBannerImpression7d.coerceInRangeOrDefault(
                    default = 1000,
                    minimumValue = 1
                )
            )
        }
    }
}

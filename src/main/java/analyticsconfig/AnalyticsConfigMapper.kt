package analyticsconfig

import ads.config.AdsConfigDto
import app.analytics.AnalyticsConfig
import app.analytics.AnalyticsConfigImpl
import com.lorrafen.ads.config.mapping.coerceInRangeOrDefault

/**
 * The app stack's analytics config: the first-week averages, each at least 1, with its default
 * when missing or below.
 */
internal class AnalyticsConfigMapper {

    fun toConfig(dto: AdsConfigDto?): AnalyticsConfig = with(dto?.analyticsConfig) {
        AnalyticsConfigImpl(
            averageTimeSeconds7d = this?.averageTime7d.coerceInRangeOrDefault(minimumValue = 1L, default = 7434L),
            averageClickCount7d = this?.averageClick7d.coerceInRangeOrDefault(minimumValue = 1, default = 3),
            averageInterImpressionCount7d = this?.averageInterImpression7d.coerceInRangeOrDefault(minimumValue = 1, default = 35),
            averageBannerImpressionCount7d = this?.averageBannerImpression7d.coerceInRangeOrDefault(minimumValue = 1, default = 1000)
        )
    }
}

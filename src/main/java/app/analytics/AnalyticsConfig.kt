/*
 * Restates the library AnalyticsConfig's four seven-day averages as abstract overrides, giving app
 * code one app-level type.
 */
package app.analytics

interface AnalyticsConfig : com.lorrafen.ads.analytics.config.AnalyticsConfig {
    override val averageInterImpressionCount7d: Int
    override val averageBannerImpressionCount7d: Int
    override val averageTimeSeconds7d: Long
    override val averageClickCount7d: Int
}

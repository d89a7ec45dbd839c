/*
 * Immutable holder of the four averages; equality, hashing and copy come from the data class.
 */
package app.analytics

data class AnalyticsConfigImpl(
    override val averageTimeSeconds7d: Long,
    override val averageClickCount7d: Int,
    override val averageInterImpressionCount7d: Int,
    override val averageBannerImpressionCount7d: Int,
) : AnalyticsConfig

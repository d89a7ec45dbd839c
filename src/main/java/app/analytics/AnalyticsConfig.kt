package app.analytics

/**
 * Seven-day averages; time is in whole seconds, the rest are integer counts.
 */
interface AnalyticsConfig {
    val averageInterImpressionCount7d: Int
    val averageBannerImpressionCount7d: Int
    val averageTimeSeconds7d: Long
    val averageClickCount7d: Int
}

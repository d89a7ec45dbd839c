/*
 * Read-only counts of banner and interstitial impressions and clicks.
 */
package app.valderia

interface AdCounters {
    val bannerImpressions: Int
    val interstitialImpressions: Int
    val bannerClicks: Int
    val interstitialClicks: Int
}

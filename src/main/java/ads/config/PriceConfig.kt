/*
 * Read-only pairs of price step and priority for banner, interstitial and rewarded ads.
 */
package ads.config

internal interface PriceConfig {
    val bannerStep: Double?
    val bannerPriority: Int?
    val interStep: Double?
    val interPriority: Int?
    val rewardedStep: Double?
    val rewardedPriority: Int?
}

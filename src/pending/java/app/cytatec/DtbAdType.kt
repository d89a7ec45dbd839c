/*
 * Lists the ad formats DtbAdSizeFactory can turn into sizes.
 */
package app.cytatec

internal enum class DtbAdType {
    BANNER,
    INTERSTITIAL_STATIC,
    INTERSTITIAL_VIDEO,
    REWARDED
}

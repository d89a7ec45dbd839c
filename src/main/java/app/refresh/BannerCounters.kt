/*
 * Counters that BannerController raises on each banner impression and click.
 */
package app.refresh

interface BannerCounters {
    var bannerImpressions: Int
    var bannerClicks: Int
}

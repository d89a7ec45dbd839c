/*
 * Read-write counters for interstitial and banner impressions and clicks.
 */
package com.lorrafen.ads.settings

internal interface ImpressionCounters {

    var interstitialImpressions: Int

    var interstitialClicks: Int

    var bannerImpressions: Int

    var bannerClicks: Int

}

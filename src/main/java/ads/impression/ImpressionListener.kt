/*
 * Callbacks fired on an interstitial, rewarded or banner ad impression.
 */
package ads.impression

import ads.max.AdData

interface ImpressionListener {

    fun onInterstitialImpression(data: AdData)

    fun onRewardedImpression(data: AdData)

    fun onBannerImpression(data: AdData)
}

/*
 * Callbacks a BannerController uses to report load outcomes and won bids.
 */
package app.refresh

import ads.events.AdLoadInfo

interface BannerCallback {
    fun onLoaded()
    fun onFailed()
    fun onBidWon(adLoadInfo: AdLoadInfo)
    fun onDestroy()
}

/*
 * Wraps a loaded BidMachine BannerView as a BaseAd. Construction registers a click listener that
 * sends event 2. show makes the view visible only when sendEvent(1) returns true. destroy tears
 * the view down and drops the reference, so later show calls return false.
 */
package com.lorrafen.ads.bidmachine.banner

import android.view.View
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.ad.banner.BaseAd
import com.lorrafen.ads.banner.impression.BannerInteractionListener
import com.lorrafen.extensions.removeFromParent

import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener

/**
 * Wrapper over BidMachine BannerView
 */
class BidMachineBanner2(
    bmBannerView: BannerView,
    impressionData: AdImpressionInfo,
    logger: BannerInteractionListener
) : BaseAd(impressionData, logger) {

    /**
     * Nullable so destroy can release the view; null means this ad is finished.
     */
    private var bannerView: BannerView? = bmBannerView

    init {
        bmBannerView.setListener(object : SimpleBannerListener() {
            override fun onAdClicked(ad: BannerView) {
                sendEvent(2)
            }
        })
    }

    override fun destroy() {
        bannerView?.apply {
            setListener(null)
            visibility = View.GONE
            removeFromParent()
            destroy()
        }
        bannerView = null

        super.destroy()
    }

    override fun show(): Boolean {
        val banner = bannerView ?: return false
        return if (sendEvent(1)) {
            banner.visibility = View.VISIBLE
            true
        } else {
            false
        }
    }
}

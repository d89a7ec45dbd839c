/*
 * Wraps a MoPubBannerView as a BaseAd, passing clicks and shows to sendEvent with codes 2 and 1.
 * show makes the view visible only when sendEvent reports success. destroy detaches the listener,
 * hides and empties the view, clears its inUse flag and drops the reference.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner

import android.view.View
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.banner.impression.BannerInteractionListener
import com.lorrafen.ads.ad.banner.BaseAd
import com.mopub.mobileads.MoPubView

internal class MoPubBannerAdapter(
    moPubBannerView: MoPubBannerView,
    impressionData: AdImpressionInfo,
    logger: BannerInteractionListener,
) : BaseAd(impressionData, logger) {

    /**
     * Current MoPub banner view
     */
    protected var moPubBannerView: MoPubBannerView? = moPubBannerView

    init {
        moPubBannerView.setBannerAdListener(object : BannerAdListenerAdapter() {
            override fun onBannerClicked(banner: MoPubView) {
                sendEvent(2)
            }
        })
    }

    override fun show(): Boolean =
        moPubBannerView?.let {
            val success = sendEvent(1)
            if (success) {
                it.visibility = View.VISIBLE
                true
            } else {
                false
            }
        } ?: false

    override fun destroy() {
        moPubBannerView?.let {
            it.setBannerAdListener(null)
            it.visibility = View.GONE
            it.removeAllViews()
            it.inUse.set(false)
        }
        // With the reference cleared, a later show returns false and a repeated destroy skips the
        // view cleanup.
        moPubBannerView = null
        super.destroy()
    }
}

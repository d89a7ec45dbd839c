/*
 * Wraps a loaded Smaato banner view as a displayable ad. Construction installs a listener that
 * reports clicks as event 2. Show reports event 1 and makes the view visible only if that event is
 * accepted. After destroy the view reference is null, so show returns false.
 */
package com.lorrafen.ads.smaato.dalvavel.banner

import androidx.core.view.isVisible
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.ad.banner.BaseAd
import com.lorrafen.ads.banner.impression.BannerInteractionListener
import com.lorrafen.extensions.removeFromParent
import com.smaato.sdk.banner.widget.BannerError
import com.smaato.sdk.banner.widget.BannerView

/**
 * Banner ad shown through a Smaato [BannerView].
 */
class SmaatoBanner(
    smaatoBannerView: BannerView,
    impressionData: AdImpressionInfo,
    logger: BannerInteractionListener
) : BaseAd(impressionData, logger) {

    private var bannerView: BannerView? = smaatoBannerView

    init {
        // This replaces the requester's loading listener, so later load callbacks on this view no
        // longer reach that request.
        smaatoBannerView.setEventListener(object : BannerView.EventListener {
            override fun onAdLoaded(view: BannerView) = Unit
            override fun onAdFailedToLoad(view: BannerView, error: BannerError) = Unit
            override fun onAdTTLExpired(view: BannerView) = Unit
            override fun onAdImpression(view: BannerView) = Unit
            override fun onAdClicked(view: BannerView) {
                // event 2: click
                sendEvent(2)
            }
        })
    }

    override fun show(): Boolean {
        val bannerView = bannerView ?: return false

        // event 1: show; the view is made visible only if the event is accepted
        return if (sendEvent(1)) {
            bannerView.isVisible = true
            true
        } else {
            false
        }
    }

    override fun destroy() {
        // The listener is detached first so no click is reported during teardown. The view is then
        // hidden, removed from its parent and destroyed before the base ad is destroyed.
        bannerView?.apply {
            setEventListener(null)
            isVisible = false
            removeFromParent()
            destroy()
        }
        bannerView = null
        super.destroy()
    }
}

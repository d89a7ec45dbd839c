/*
 * Wraps a loaded AdMob AdView as a BaseAd. The constructor ties the view's open callback to an
 * event, show reports an event before revealing the view, and destroy hides, detaches and destroys
 * the view.
 */
package com.lorrafen.ads.admob.provider.banner

import android.view.View

import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.ad.banner.BaseAd
import com.lorrafen.ads.banner.impression.BannerInteractionListener
import com.lorrafen.extensions.removeFromParent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView

internal class AdMobBanner(
    adMobBannerView: AdView,
    impressionData: AdImpressionInfo,
    logger: BannerInteractionListener
) : BaseAd(impressionData, logger) {

    var adView: AdView? = adMobBannerView
        set(value) {
            field = value
        }

    init {
        // This replaces whatever listener the view already had, including the loading listener
        // that AdMobBannerDalvaVelProvider sets before it builds this object.
        adMobBannerView.adListener = object : AdListener() {

            override fun onAdOpened() {
                sendEvent(2)
            }
        }
    }

    /**
     * Returns false once the ad has been destroyed. Otherwise the view becomes visible only if
     * sendEvent reports success, and that same result is returned.
     */
    override fun show(): Boolean {
        return adView?.let {
            val isReported = sendEvent(1)
            if (isReported) {
                it.visibility = View.VISIBLE
            }
            isReported
        } ?: false
    }

    override fun destroy() {
        adView?.let {
            it.visibility = View.GONE
            it.removeFromParent()
            it.destroy()
        }
        // Nulling adView makes later show calls return false, and a repeated destroy skips the
        // view teardown.
        adView = null
        super.destroy()
    }
}

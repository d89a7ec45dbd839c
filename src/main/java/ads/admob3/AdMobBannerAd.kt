/*
 * Wraps an already loaded AdMob AdView as an AbstractBanner. The constructor attaches a listener
 * that calls transitionTo(2) when the ad opens. show reveals the view only if transitionTo(1)
 * accepts. destroy hides, detaches and destroys the view, then clears it and defers to the base
 * class.
 */
package ads.admob3

import ads.events.AdLoadInfo
import android.view.View
import app.banner.AbstractBanner
import app.banner2.BannerEventListener
import com.lorrafen.extensions.removeFromParent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView

internal class AdMobBannerAd(
    adMobBannerView: AdView,
    impressionData: AdLoadInfo,
    logger: BannerEventListener
) : AbstractBanner(impressionData, logger) {

    private var adView: AdView? = adMobBannerView.also {
        it.adListener = object : AdListener() {
            override fun onAdOpened() {
                transitionTo(2)
            }
        }
    }

    override fun getBannerView(): AdView? = adView

    fun setBannerView(bannerView: AdView?) {
        adView = bannerView
    }

    override fun show(): Boolean {
        val bannerView = getBannerView()
        // The view only becomes visible when the state change is accepted
        return if (bannerView != null && transitionTo(1)) {
            bannerView.visibility = View.VISIBLE
            true
        } else {
            false
        }
    }

    override fun destroy() {
        getBannerView()?.let { adView ->
            adView.visibility = View.GONE
            adView.removeFromParent()
            adView.destroy()
        }

        // Clearing the reference makes a later show return false and lets a repeated destroy skip
        // the view.
        adView = null

        super.destroy()
    }
}

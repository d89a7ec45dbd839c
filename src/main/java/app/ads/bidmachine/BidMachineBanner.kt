/*
 * Wraps a loaded BidMachine BannerView as an AbstractBanner: a click moves the banner to state 2,
 * and show() makes the view visible only when the move to state 1 is accepted. destroy() detaches
 * and destroys the view and then drops the reference, so after it show() returns false and
 * getBannerView() returns null.
 */
package app.ads.bidmachine

import android.view.View
import app.banner.AbstractBanner
import app.banner2.BannerEventListener
import ads.events.AdLoadInfo
import com.lorrafen.extensions.removeFromParent
import io.bidmachine.banner.BannerView
import io.bidmachine.banner.SimpleBannerListener

/**
 * Decorator with support of ad-logger for [BannerView]s of BidMachine DalvaVel.
 */
internal class BidMachineBanner(
    bmBannerView: BannerView,
    impressionData: AdLoadInfo,
    logger: BannerEventListener
) : AbstractBanner(impressionData, logger) {

    /**
     * Nullable so that destroy() can release the view and later calls find nothing to act on.
     */
    private var bannerView: BannerView? = bmBannerView

    override fun getBannerView(): BannerView? = bannerView

    init {
        bmBannerView.setListener(object : SimpleBannerListener() {
            override fun onAdClicked(ad: BannerView) {
                transitionTo(2)
            }
        })
    }

    override fun destroy() {
        bannerView?.run {
            // The listener is cleared first, so a late click cannot call transitionTo(2) on a
            // destroyed banner.
            setListener(null)
            visibility = View.GONE
            removeFromParent()
            destroy()
        }
        bannerView = null

        super.destroy()
    }

    override fun show(): Boolean {
        val view = bannerView
        return if (view != null && transitionTo(1)) {
            view.visibility = View.VISIBLE
            true
        } else {
            false
        }
    }

}

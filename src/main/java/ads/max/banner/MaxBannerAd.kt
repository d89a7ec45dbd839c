/*
 * Wraps a loaded MAX banner view as an AbstractBanner. Clicks are passed to transitionTo, and show
 * makes the view visible only when transitionTo(1) returns true. destroy detaches and empties the
 * view, then gives it back to the mediator's pool by clearing its loading flag.
 */
package ads.max.banner

import android.view.View
import app.banner.AbstractBanner
import app.banner2.BannerEventListener
import ads.events.AdLoadInfo
import com.applovin.mediation.MaxAd

internal class MaxBannerAd(
    maxBannerView: MaxBannerView,
    impressionData: AdLoadInfo,
    logger: BannerEventListener
) : AbstractBanner(
    impressionData = impressionData,
    logger = logger
) {

    private var maxBannerView: MaxBannerView? = maxBannerView

    init {
        // Replaces the load listener that MaxBannerMediator set, so from now on only clicks reach
        // this object.
        maxBannerView.setListener(object : MaxAdListenerAdapter() {
            override fun onAdClicked(ad: MaxAd) {
                transitionTo(2)
            }
        })
    }

    override fun destroy() {
        getBannerView()?.run {
            setListener(null)
            visibility = View.GONE
            removeAllViews()
            // Clearing the flag lets MaxBannerMediator.getNextOrNull hand this view out for a
            // later load; dropping the reference below makes later show calls return false.
            loading.set(false)
        }
        setView(null)
        super.destroy()
    }

    override fun getBannerView(): MaxBannerView? = maxBannerView

    fun setView(view: MaxBannerView?) {
        maxBannerView = view
    }

    override fun show(): Boolean {
        val view = getBannerView() ?: return false
        return transitionTo(1)
                .also { shown ->
                    if (shown) {
                        view.visibility = View.VISIBLE
                    }
                }
    }
}

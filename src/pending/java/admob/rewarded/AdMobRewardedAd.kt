/*
 * Wraps a loaded AdMob RewardedAd as the base class's rewarded ad and turns full-screen SDK events
 * and reward grants into setState codes. The constructor installs the content callback, show asks
 * the base class before displaying the ad, and destroy unhooks both callbacks before releasing the
 * ad.
 */
package admob.rewarded

import android.app.Activity
import ads.events.AdLoadInfo
import ads.logging.ImpressionLogger
import ads.session.SessionTracker
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd

internal class AdMobRewardedAd(
    impressionData: AdLoadInfo,
    logger: ImpressionLogger,
    rewarded: RewardedAd,
    sessionTracker: SessionTracker
) : RewardedImpl(impressionData, logger, sessionTracker) {

    // Forwards the SDK callbacks to the state codes of the base class
    private val contentCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            setState(5)
        }

        override fun onAdDismissedFullScreenContent() {
            setState(7)
        }

        // The code chosen depends on isShowing: a failure while showing sets 4, and any other
        // failure sets 1.
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            if (isShowing) {
                setState(4)
            } else {
                setState(1)
            }
        }

        override fun onAdShowedFullScreenContent() {
            setState(3)
        }
    }

    /**
     * The lambda becomes the inner OnUserEarnedRewardListener, so every reward sets state 6 until
     * destroy clears it.
     */
    private val rewardListener = ProxyRewardListener { _ ->
        setState(6)
    }

    private var rewardedAd: RewardedAd? = rewarded

    init {
        rewarded.fullScreenContentCallback = contentCallback
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // If the base class rejects the show, the SDK ad is never shown and false is returned.
        return if (super.show(placement, activity)) {
            rewardedAd?.show(activity, rewardListener)
            true
        } else {
            false
        }
    }

    override fun destroy() {
        rewardedAd?.fullScreenContentCallback = null
        rewardListener.setListener(null)
        rewardedAd = null
        super.destroy()
    }
}

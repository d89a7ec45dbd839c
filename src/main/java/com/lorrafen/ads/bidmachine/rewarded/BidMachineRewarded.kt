/*
 * Wraps one loaded BidMachine rewarded ad as a RewardedImpl. The listener attached in init turns
 * SDK callbacks into numeric state codes passed to transitionTo. show asks the base class first
 * and calls the SDK only when the base class allows it, and destroy releases the SDK ad before the
 * base cleanup runs.
 */
package com.lorrafen.ads.bidmachine.rewarded

import android.app.Activity
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.lorrafen.ads.controller.rewarded.analytics.RewardedShowEvents
import com.lorrafen.lifecycle.session.SessionManager
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedListener
import io.bidmachine.rewarded.SimpleRewardedListener
import io.bidmachine.utils.BMError

internal class BidMachineRewarded(
    impressionData: AdImpressionInfo,
    logger: RewardedShowEvents,
    rewarded: RewardedAd,
    sessionTracker: SessionManager
) : RewardedImpl(impressionData, logger, sessionTracker) {

    /**
     * This is nullable so destroy can drop the reference; after that, show and destroy skip the
     * SDK calls.
     */
    private var rewardedAd: RewardedAd? = rewarded

    // Forwards BidMachine callbacks to the base implementation as state codes.
    private val listener: RewardedListener = object : SimpleRewardedListener() {
        override fun onAdShown(ad: RewardedAd) {
            transitionTo(3)
        }

        override fun onAdShowFailed(ad: RewardedAd, error: BMError) {
            transitionTo(4)
        }

        override fun onAdExpired(ad: RewardedAd) {
            transitionTo(1)
        }

        override fun onAdRewarded(ad: RewardedAd) {
            transitionTo(6)
        }

        override fun onAdClosed(ad: RewardedAd, finished: Boolean) {
            transitionTo(7)
        }
    }

    /**
     * The listener property is declared above this block, so it is already set here; Kotlin runs
     * initializers in textual order.
     */
    init {
        rewardedAd?.setListener(listener)
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // When the base class refuses the show, the SDK ad is left untouched and false is
        // returned.
        return if (super.show(placement, activity)) {
            rewardedAd?.show()
            true
        } else {
            false
        }
    }

    override fun destroy() {
        // The SDK ad is destroyed and cleared before the base cleanup, so later calls cannot reach
        // a destroyed ad.
        rewardedAd?.destroy()
        rewardedAd = null

        super.destroy()
    }

}

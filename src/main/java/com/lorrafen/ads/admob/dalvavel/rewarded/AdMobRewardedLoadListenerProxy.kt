package com.lorrafen.ads.admob.dalvavel.rewarded

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Internal proxy class for a [RewardedAdLoadCallback].
 *
 * @property callback Actual [RewardedAdLoadCallback] used by proxy methods.
 */
internal class AdMobRewardedLoadListenerProxy(
    private var callback: RewardedAdLoadCallback?,
) : RewardedAdLoadCallback() {

    /**
     * Set or update reference to a callback class.
     */
    fun setCallback(callback: RewardedAdLoadCallback?) {
        // Passing null detaches the callback; later load events are then dropped silently.
        this.callback = callback
    }

    /**
     * Notify proxy callback on ad failed to load.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        callback?.onAdFailedToLoad(loadAdError)
    }

    /**
     * Notify proxy callback on ad loaded.
     */
    override fun onAdLoaded(rewardedAd: RewardedAd) {
        // Forwards only while a callback is attached, so a result that arrives after cancellation
        // is discarded.
        callback?.onAdLoaded(rewardedAd)
    }
}

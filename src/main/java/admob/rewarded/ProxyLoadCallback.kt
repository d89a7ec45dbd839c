/*
 * Relays rewarded-ad load results to a replaceable inner callback; once setCallback(null) runs,
 * later load results are dropped.
 */
package admob.rewarded

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal class ProxyLoadCallback(callback: RewardedAdLoadCallback?) : RewardedAdLoadCallback() {

    /**
     * Swapped by setCallback; while it is null, both overrides do nothing.
     */
    private var callback: RewardedAdLoadCallback? = callback

    fun setCallback(callback: RewardedAdLoadCallback?) {
        this.callback = callback
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        callback?.onAdFailedToLoad(loadAdError)
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        callback?.onAdLoaded(rewardedAd)
    }
}

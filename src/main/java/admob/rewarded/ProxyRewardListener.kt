/*
 * Relays reward events to a replaceable listener; after setListener(null), onUserEarnedReward
 * drops the RewardItem.
 */
package admob.rewarded

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

internal class ProxyRewardListener(listener: OnUserEarnedRewardListener?) :
    OnUserEarnedRewardListener {

    private var listener: OnUserEarnedRewardListener? = listener

    fun setListener(listener: OnUserEarnedRewardListener?) {
        this.listener = listener
    }

    /**
     * Forwards the same RewardItem unchanged whenever a listener is set.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        listener?.onUserEarnedReward(rewardItem)
    }
}

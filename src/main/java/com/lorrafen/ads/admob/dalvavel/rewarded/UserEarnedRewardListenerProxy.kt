package com.lorrafen.ads.admob.dalvavel.rewarded

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * Internal proxy class for an [OnUserEarnedRewardListener].
 *
 * @property listener Actual [OnUserEarnedRewardListener] used by proxy methods.
 */
internal class UserEarnedRewardListenerProxy(
    private var listener: OnUserEarnedRewardListener?,
) : OnUserEarnedRewardListener {

    /**
     * Set or update reference to a listener class.
     */
    fun setListener(listener: OnUserEarnedRewardListener?) {
        // Passing null detaches the listener so rewards reported after destroy are ignored.
        this.listener = listener
    }

    /**
     * Notify proxy callback on user earned reward.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        listener?.onUserEarnedReward(rewardItem)
    }
}

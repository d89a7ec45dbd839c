package ads.ironsource3

import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener

/**
 * Base class for an [ISDemandOnlyRewardedVideoListener] bound to a single `instanceId`,
 * so that only callbacks of that instance are delivered to it.
 */
internal abstract class RewardedInstanceListener(
    /**
     * Instance ID that this listener is attached to.
     */
    val instanceId: String
) : ISDemandOnlyRewardedVideoListener {
    /**
     * Every callback is a no-op by default, so a subclass overrides only what it needs. Through
     * the hub, the instanceId argument always equals this listener's own instanceId, since
     * mismatches are filtered out.
     */
    override fun onRewardedVideoAdClicked(instanceId: String) {
        // Empty
    }

    override fun onRewardedVideoAdClosed(instanceId: String) {
        // Empty
    }

    override fun onRewardedVideoAdLoadFailed(instanceId: String, error: IronSourceError) {
        // Empty
    }

    override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
        // Empty
    }

    override fun onRewardedVideoAdOpened(instanceId: String) {
        // Empty
    }

    override fun onRewardedVideoAdRewarded(instanceId: String) {
        // Empty
    }

    override fun onRewardedVideoAdShowFailed(instanceId: String, error: IronSourceError) {
        // Empty
    }
}

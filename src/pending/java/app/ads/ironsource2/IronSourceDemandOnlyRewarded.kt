/*
 * Wraps one loaded IronSource demand-only rewarded instance as a RewardedImpl ad. On creation it
 * registers a listener with IronSourceListenerHub that turns the SDK's open, reward, close,
 * show-failure and click callbacks into numeric codes passed to dispatchEvent. show checks the
 * base class first and then the SDK. destroy unregisters the listener, so callbacks keep reaching
 * this object until destroy is called.
 */
package app.ads.ironsource2

import ads.events.AdLoadInfo
import ads.ironsource3.IronSourceListenerHub
import ads.ironsource3.RewardedInstanceListener
import ads.logging.EventLogger
import ads.session.SessionTracker
import android.app.Activity
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener

internal class IronSourceDemandOnlyRewarded(
    impressionData: AdLoadInfo,
    logger: EventLogger,
    sessionTracker: SessionTracker,
    private val instanceId: String
) : RewardedImpl(impressionData, logger, sessionTracker) {

    // IronSource callbacks are forwarded to the base ad as numeric event codes
    private val listener: ISDemandOnlyRewardedVideoListener =
        object : RewardedInstanceListener(instanceId) {
            override fun onRewardedVideoAdOpened(instanceId: String) {
                dispatchEvent(3)
            }

            override fun onRewardedVideoAdRewarded(instanceId: String) {
                dispatchEvent(6)
            }

            override fun onRewardedVideoAdClosed(instanceId: String) {
                dispatchEvent(7)
            }

            override fun onRewardedVideoAdShowFailed(instanceId: String, error: IronSourceError) {
                dispatchEvent(4)
            }

            override fun onRewardedVideoAdClicked(instanceId: String) {
                dispatchEvent(5)
            }
        }

    init {
        IronSourceListenerHub.addRewardedListener(listener = listener)
    }

    override fun show(placement: String, activity: Activity): Boolean {
        // The base check runs first. If it refuses, SDK availability is not queried and nothing is
        // shown.
        if (super.show(placement, activity) && IronSource.isISDemandOnlyRewardedVideoAvailable(
                instanceId
            )
        ) {
            IronSource.showISDemandOnlyRewardedVideo(instanceId)
            return true
        }

        return false
    }

    override fun destroy() {
        // Removed before the base teardown so no callback dispatches into an ad that is being
        // destroyed.
        IronSourceListenerHub.removeRewardedListener(listener = listener)

        super.destroy()
    }
}

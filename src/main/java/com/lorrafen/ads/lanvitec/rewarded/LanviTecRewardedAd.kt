/*
 * Rewarded ad impression backed by the cross promo SDK. It subscribes to the SDK's reward events
 * as soon as it is constructed and turns three event codes into state transitions of the base
 * rewarded ad. show asks the base class first and calls the SDK's showRewarded only if that
 * succeeds. destroy drops the subscription before the base cleanup runs.
 */
package com.lorrafen.ads.lanvitec.rewarded

import android.app.Activity
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.controller.rewarded.RewardedImpl
import com.lorrafen.ads.controller.rewarded.analytics.RewardedShowEvents
import com.lorrafen.lanvitec.internal.LanviTecApi
import com.lorrafen.lifecycle.session.SessionManager
import io.reactivex.disposables.Disposable

internal class LanviTecRewardedAd(
    impressionData: AdImpressionInfo,
    private val lanviTec: LanviTecApi,
    logger: RewardedShowEvents,
    sessionTracker: SessionManager,
) : RewardedImpl(impressionData, logger, sessionTracker) {

    private var disposable: Disposable? = lanviTec.rewardEvents()
            .subscribe { handleLanviTecEvent(it) }

    override fun show(placement: String, activity: Activity): Boolean {
        if (super.show(placement, activity)) {
            lanviTec.showRewarded(activity)
            return true
        }

        return false
    }

    override fun destroy() {
        disposable?.dispose()
        disposable = null
        super.destroy()
    }

    // Maps cross promo reward events to rewarded ad states.
    private fun handleLanviTecEvent(event: Int?) {
        // Any other code, and null, falls through and is ignored.
        when (event) {
            101 -> transitionTo(3)
            103 -> transitionTo(6)
            102 -> transitionTo(7)
        }
    }
}

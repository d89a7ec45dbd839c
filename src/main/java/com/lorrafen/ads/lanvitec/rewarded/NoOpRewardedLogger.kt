package com.lorrafen.ads.lanvitec.rewarded

import com.lorrafen.ads.controller.rewarded.analytics.RewardedShowEvents

/**
 * Discards every show event, so cross promo impressions report none of them through this logger.
 */
internal class NoOpRewardedLogger : RewardedShowEvents {

    override fun onImpression(placement: String) {
        // Intentionally left blank
    }

    override fun onFinished(placement: String) {
        // Intentionally left blank
    }

    override fun onClosed(placement: String) {
        // Intentionally left blank
    }

    override fun onClick(placement: String) {
        // Intentionally left blank
    }

    override fun onViewFailed(placement: String) {
        // Intentionally left blank
    }

    override fun onExpired() {
        // Intentionally left blank
    }
}

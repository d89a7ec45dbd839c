/*
 * Logs errors from the rewarded state stream as that subscription's onError handler.
 */
package com.lorrafen.ads.unity

import ads.core.EasyAdsLogger

internal object RewardedErrorLogger : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        EasyAdsLogger.instance.error("Error received in stream EARewardedStateChanged", throwable)
    }
}

package com.lorrafen.ads

/**
 * Times the interstitial and the rewarded ad were last closed.
 */
internal interface AdCloseTimes {
    val lastRewardedClosedAt: Long
    val lastInterstitialClosedAt: Long
}

/*
 * Show-side callbacks for one rewarded ad, from impression through click, close, finish, failure
 * or expiry.
 */
package com.lorrafen.ads.controller.rewarded.analytics

internal interface RewardedShowEvents {

    fun onExpired()

    fun onClick(placement: String)

    fun onImpression(placement: String)

    fun onViewFailed(placement: String)

    fun onClosed(placement: String)

    fun onFinished(placement: String)

}

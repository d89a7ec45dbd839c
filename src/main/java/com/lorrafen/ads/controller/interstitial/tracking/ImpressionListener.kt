/*
 * Callbacks for one shown interstitial: expiry, impression, click, view failure and close.
 */
package com.lorrafen.ads.controller.interstitial.tracking

internal interface ImpressionListener {

    fun onExpired()
    fun onClick(placement: String)
    fun onImpression(placement: String)
    fun onViewFailed(placement: String)
    fun onClosed(placement: String)

}

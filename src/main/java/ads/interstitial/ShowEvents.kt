/*
 * Callbacks for the display stage of one interstitial, from impression to expiry.
 */
package ads.interstitial

internal interface ShowEvents {

    fun reportClick(placement: String)
    fun reportImpression(placement: String)
    fun reportViewFailed(placement: String)
    fun reportClosed(placement: String)
    fun reportExpired()
}

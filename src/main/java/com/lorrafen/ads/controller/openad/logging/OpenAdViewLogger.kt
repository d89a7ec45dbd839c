/*
 * Analytics contract for what happens after an open ad is shown or expires, with one event per
 * method.
 */
package com.lorrafen.ads.controller.openad.logging

internal interface OpenAdViewLogger {

    /**
     * "ad_openads_impression"
     */
    fun logImpression()

    /**
     * "ad_openads_closed"
     */
    fun logClosed()

    /**
     * "ad_openads_viewFailed"
     */
    fun logViewFailed()

    /**
     * "ad_openads_expired"
     */
    fun logExpired()
}

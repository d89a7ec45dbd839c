/*
 * Analytics contract for the open-ad loading lifecycle, with one method per event named in its doc
 * comment.
 */
package com.lorrafen.ads.controller.openad.logging

internal interface OpenAdLogger {

    /**
     * "ad_openads_request"
     */
    fun logRequest()

    /**
     * "ad_openads_cached"
     */
    fun logCached()

    /**
     * "ad_openads_needed"
     */
    fun logNeeded()

    /**
     * "ad_openads_failed"
     */
    fun logFailed()

    /**
     * "ad_openads_needed_failed"
     */
    fun logNeededFailed()
}

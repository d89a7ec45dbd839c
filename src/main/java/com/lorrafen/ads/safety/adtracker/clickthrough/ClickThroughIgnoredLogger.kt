/*
 * Callback contract used when a tap through the ad is ignored.
 */
package com.lorrafen.ads.safety.adtracker.clickthrough

internal interface ClickThroughIgnoredLogger {

    fun logIgnored()
}

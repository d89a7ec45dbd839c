/*
 * Callback contract used when a tap on the close area is ignored.
 */
package com.lorrafen.ads.safety.adtracker.closeclick

internal interface CloseClickIgnoredLogger {

    fun logIgnored()
}

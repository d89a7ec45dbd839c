/*
 * Receives the group that AbTestWaterfallTracker decides is due for sending.
 */
package com.lorrafen.ads.analytics.waterfall

internal interface WaterfallLogger {
    fun send(group: String)
}

/*
 * Callback contract receiving impression analytics plus resume, pause and swap notifications.
 */
package com.lorrafen.ads.banner

import com.lorrafen.ads.analytics.AdImpressionInfo

internal interface PacingListener {
    fun onAnalyticsEvent(info: AdImpressionInfo)
    fun onResume()
    fun onPause()
    fun onSwap()
}

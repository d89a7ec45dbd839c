/*
 * Sets Yahoo's log level with Android Log constants: VERBOSE when testing, otherwise ERROR.
 */
package com.lorrafen.ads.fragmentation

import android.util.Log
import com.yahoo.ads.YASAds

internal object YahooTestingSetter : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        val logLevel = if (enabled) Log.VERBOSE else Log.ERROR
        YASAds.setLogLevel(logLevel)
    }
}

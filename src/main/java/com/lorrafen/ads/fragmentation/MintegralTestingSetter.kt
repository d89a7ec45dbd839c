/*
 * Sets Mintegral's global debug flag from the testing toggle, writing it on the UI thread just as
 * the consent consumer does.
 */
package com.lorrafen.ads.fragmentation

import com.applovin.sdk.AppLovinSdkUtils
import com.mbridge.msdk.MBridgeConstans

internal object MintegralTestingSetter : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        AppLovinSdkUtils.runOnUiThread {
            setDebugOnUiThread(enabled)
        }
    }

    private fun setDebugOnUiThread(enabled: Boolean) {
        MBridgeConstans.DEBUG = enabled
    }
}

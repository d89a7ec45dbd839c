/*
 * Passes a yes/no consent answer to the Mintegral SDK, keeping the Context it was built with for
 * the SDK call.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import com.applovin.sdk.AppLovinSdkUtils
import com.mbridge.msdk.out.MBridgeSDKFactory

internal class MintegralConsentConsumer(private val context: Context) : (Boolean) -> Unit {

    override fun invoke(accepted: Boolean) {
        // The SDK calls are handed to AppLovin's UI-thread helper rather than run on the caller's
        // thread.
        AppLovinSdkUtils.runOnUiThread { applyConsent(context, accepted) }
    }

    private fun applyConsent(context: Context, accepted: Boolean) {
        MBridgeSDKFactory.getMBridgeSDK().apply {
            // Consent maps to 1 or 0 and do-not-track to the opposite; accepted=false gives status
            // 0 and do-not-track true.
            setConsentStatus(context, if (accepted) 1 else 0)
            setDoNotTrackStatus(!accepted)
        }
    }
}

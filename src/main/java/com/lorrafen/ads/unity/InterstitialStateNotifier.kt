/*
 * Sends each interstitial state name to Unity as an EAInterstitialStateChanged message with a
 * state field.
 */
package com.lorrafen.ads.unity

import com.lorrafen.unity.UnityMessage

internal object InterstitialStateNotifier : (String) -> Unit {

    override fun invoke(state: String) {
            UnityMessage("EAInterstitialStateChanged")
                .put("state", state)
                .send()
    }
}

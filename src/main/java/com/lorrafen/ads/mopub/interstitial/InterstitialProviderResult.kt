/*
 * Holds the outcome of one interstitial load: Success carries the ready ad, Failure a text reason,
 * and both print as short log strings.
 */
package com.lorrafen.ads.mopub.interstitial

import com.lorrafen.ads.controller.interstitial.Interstitial

sealed class InterstitialProviderResult {

    class Success(val interstitial: Interstitial) : InterstitialProviderResult() {

        /**
         * Upper-cases the network value, so a network value "abc" prints "Success: ABC".
         */
        override fun toString(): String =
            String.format("Success: %s", interstitial.impressionData.network.value.uppercase())

    }

    class Failure(val error: String) : InterstitialProviderResult() {

        override fun toString(): String = String.format("Fail: %s", error)

    }
}

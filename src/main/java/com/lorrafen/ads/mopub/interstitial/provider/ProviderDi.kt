/*
 * Contract for interstitial dependencies that also exposes a separate loggerDi set of
 * InterstitialDependencies.
 */
package com.lorrafen.ads.mopub.interstitial.provider

import com.lorrafen.ads.controller.interstitial.tracking.dependencies.InterstitialDependencies

internal interface ProviderDi : InterstitialDependencies {
    val loggerDi: InterstitialDependencies
}

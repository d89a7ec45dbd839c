/*
 * Pairs an AdMob provider with a ProviderDi, forwarding every ProviderDi member to the given
 * instance by delegation, and exposes the provider through a getter.
 */
package com.lorrafen.ads.admob.dalvavel.wrapper

import com.lorrafen.ads.mediator.admob.dalvavel.interstitial.AdMobDalvaVelProvider
import com.lorrafen.ads.mopub.interstitial.provider.ProviderDi

internal class DelegatingDalvaVelProvider(
    private val adMobDalvaVelProvider: AdMobDalvaVelProvider,
    private val providerDi: ProviderDi,
) : ProviderDi by providerDi {

    fun getAdMobDalvaVelProvider(): AdMobDalvaVelProvider = adMobDalvaVelProvider
}

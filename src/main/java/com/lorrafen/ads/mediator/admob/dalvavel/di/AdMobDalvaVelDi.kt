/*
 * Dependency bundle that forwards every ProviderDi member to the given providerDi by delegation
 * and adds a banner config provider.
 */
package com.lorrafen.ads.mediator.admob.dalvavel.di

import com.lorrafen.ads.admob.provider.banner.AdMobBannerConfigProvider
import com.lorrafen.ads.networks.mopub.mediator.banner.di.ProviderDi

internal class AdMobDalvaVelDi(
    val adMobDalvaVelProvider: AdMobBannerConfigProvider,
    providerDi: ProviderDi
) : ProviderDi by providerDi

package com.lorrafen.ads.dalvavel.mopub.banner.di

import com.lorrafen.ads.smaato.dalvavel.banner.SmaatoDalvaVelBannerProvider
import com.lorrafen.ads.networks.mopub.mediator.banner.di.ProviderDi

/**
 * Exposes dalvaVelProvider and forwards every ProviderDi member to providerDi.
 */
internal class DalvaVelBannerDi(
    val dalvaVelProvider: SmaatoDalvaVelBannerProvider,
    private val providerDi: ProviderDi
) : ProviderDi by providerDi

package com.lorrafen.ads.interstitial.dalvavel

import com.lorrafen.ads.AdType
import com.lorrafen.ads.controller.interstitial.Interstitial
import com.lorrafen.ads.dalvavel.DalvaVelAdapter
import com.lorrafen.ads.dalvavel.DalvaVelAdapterBase
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider
import com.lorrafen.clock.TimeProvider

/**
 * Abstract adapter that loads [Interstitial].
 */
abstract class AbstractInterstitialDalvaVelAdapter<ProviderT : DalvaVelProvider>(
    provider: ProviderT,
    calendar: TimeProvider
) : DalvaVelAdapterBase<InterstitialDalvaVelParams, Interstitial, ProviderT>(
    AdType.INTERSTITIAL, provider, calendar
), DalvaVelAdapter<InterstitialDalvaVelParams, Interstitial>

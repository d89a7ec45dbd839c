package com.lorrafen.ads.rewarded.dalvavel

import com.lorrafen.ads.AdType
import com.lorrafen.ads.controller.rewarded.RewardedAd2
import com.lorrafen.ads.dalvavel.DalvaVelAdapter
import com.lorrafen.ads.dalvavel.DalvaVelAdapterBase
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider
import com.lorrafen.clock.TimeProvider

/**
 * Base for rewarded post-bid adapters, with the ad type fixed to REWARDED and params typed as
 * RewardedDalvaVelParams.
 */
abstract class BaseRewardedDalvaVel<ProviderT : DalvaVelProvider>(
    provider: ProviderT,
    calendar: TimeProvider
) : DalvaVelAdapterBase<RewardedDalvaVelParams, RewardedAd2, ProviderT>(AdType.REWARDED, provider, calendar),
    DalvaVelAdapter<RewardedDalvaVelParams, RewardedAd2>

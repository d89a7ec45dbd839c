/*
 * Bundles the rewarded Unity provider with a RewardedProviderDi, delegating every
 * RewardedProviderDi member to it.
 */
package com.lorrafen.ads.unity.rewarded.di

import com.lorrafen.ads.rewarded.di.RewardedProviderDi
import com.lorrafen.ads.unity.rewarded.UnityDalvaVelProvider

internal class UnityRewardedDi(
    val unityDalvaVelProvider: UnityDalvaVelProvider,
    private val providerDi: RewardedProviderDi
) : RewardedProviderDi by providerDi

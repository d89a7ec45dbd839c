package com.lorrafen.ads.lanvitec.di

import com.lorrafen.ads.lanvitec.rewarded.RewardedProvider

/**
 * Carries the provider into LanviTecAdapter, which reads it once at construction.
 */
internal class RewardedProviderHolder(val rewardedProvider: RewardedProvider)

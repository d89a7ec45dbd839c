/*
 * A plain data class of MoPub config values; ad types, network and eligibility come from
 * AdConfig's default members and are recomputed from mediatorConfig on each read.
 */
package com.lorrafen.ads.network.mopub.config

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.mopub.mediator.config.MoPubMediatorConfig

data class AdConfigImpl(
    override val bannerAttemptTimeoutMillis: Long,
    override val interstitialAttemptTimeoutMillis: Long,
    override val rewardedAttemptTimeoutMillis: Long,
    override val nativeAttemptTimeoutMillis: Long,
    override val disabledNetworks: Set<AdNetwork>,
    override val mediatorConfig: MoPubMediatorConfig
) : AdConfig

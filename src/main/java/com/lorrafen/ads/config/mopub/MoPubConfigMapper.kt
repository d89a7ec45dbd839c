/*
 * Turns the MoPub section of the ads config into an AdConfig. It holds four per-format attempt
 * timeouts, the set of partner networks switched off, and the mediator ad unit settings from
 * MoPubMediatorConfigMapper. A missing section or field passes null along each chain rather than
 * failing.
 */
package com.lorrafen.ads.config.mopub

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapping.coerceLongInRangeOrDefault
import com.lorrafen.ads.config.mapping.toBooleanOrKeep
import com.lorrafen.ads.network.mopub.config.AdConfig
import com.lorrafen.ads.network.mopub.config.AdConfigImpl
import java.util.concurrent.TimeUnit

internal class MoPubConfigMapper(
    private val mediatorMapper: MoPubMediatorConfigMapper = MoPubMediatorConfigMapper()
) {

    fun buildConfig(adsConfig: AdsConfigDto?): AdConfig {
        val moPubConfig = adsConfig?.networksConfig?.moPubConfig

        // Timeouts come in seconds and are converted to milliseconds before range checking
        val bannerConfig = moPubConfig?.bannerAttemptTimeoutSeconds
            ?.let { TimeUnit.SECONDS.toMillis(it.toLong()) }
            .coerceLongInRangeOrDefault(min = 1000L, max = 15000L, default = 10000L)
        // Interstitial and rewarded allow up to 60000 ms with a default of 30000, while banner and
        // native cap at 15000 with a default of 10000. For example, 20 seconds becomes 20000 ms,
        // inside the interstitial bounds but above the banner maximum.
        val interstitialConfig = moPubConfig?.interAttemptTimeoutSeconds
            ?.let { TimeUnit.SECONDS.toMillis(it.toLong()) }
            .coerceLongInRangeOrDefault(min = 1000L, max = 60000L, default = 30000L)
        val rewardedConfig = moPubConfig?.rewardedAttemptTimeoutSeconds
            ?.let { TimeUnit.SECONDS.toMillis(it.toLong()) }
            .coerceLongInRangeOrDefault(min = 1000L, max = 60000L, default = 30000L)
        val nativeConfig = moPubConfig?.nativeAttemptTimeoutSeconds
            ?.let { TimeUnit.SECONDS.toMillis(it.toLong()) }
            .coerceLongInRangeOrDefault(min = 1000L, max = 15000L, default = 10000L)
        // Keys are mapped to AdNetwork via fromValue, and UNKNOWN ones are dropped. If two keys
        // map to the same network, the later entry's value wins. Only entries whose value converts
        // to false remain, with true passed as the default, so the result is the set of disabled
        // networks.
        val networksConfig = moPubConfig?.partnersEnabled
            ?.mapKeys { entry -> AdNetwork.fromValue(entry.key) }
            ?.filterKeys { it != AdNetwork.UNKNOWN }
            ?.filterValues { !it.toBooleanOrKeep(default = true) }
            ?.keys

        val mediatorConfig = mediatorMapper.buildConfig(adsConfig)

        // A missing partners map yields an empty disabled set, leaving every network switched on.
        return AdConfigImpl(
            bannerAttemptTimeoutMillis = bannerConfig,
            interstitialAttemptTimeoutMillis = interstitialConfig,
            rewardedAttemptTimeoutMillis = rewardedConfig,
            nativeAttemptTimeoutMillis = nativeConfig,
            disabledNetworks = networksConfig ?: emptySet(),
            mediatorConfig = mediatorConfig
        )
    }
}

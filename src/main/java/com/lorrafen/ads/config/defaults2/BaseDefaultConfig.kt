/*
 * Builds the prebid settings of one ad type from the remote AdsConfigDto. Each subclass picks its
 * section through selectConfig and passes its own defaults to the constructor. buildResult is the
 * only entry point: it runs the three private readers plus two inline reads. Each of these calls
 * selectConfig again, so one build looks the section up as many as six times. A null config or a
 * missing section reaches the mapping helpers as null, together with the per-type default.
 */
package com.lorrafen.ads.config.defaults2

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.PreBidConfig
import com.lorrafen.ads.config.mapping.coerceInRangeOrDefault
import com.lorrafen.ads.config.mapping.hasEnabledNetwork
import com.lorrafen.ads.config.mapping.isInRange
import com.lorrafen.ads.config.mapping.toBooleanOrKeep
import com.lorrafen.ads.auction.AuctionProvider
import com.lorrafen.ads.prebid.config.PreBidConfigImpl

internal abstract class BaseDefaultConfig(
    private val adType: AdType,
    private val defaultThreshold: Float,
    private val defaultEnabled: Boolean,
    private val defaultTimeoutMs: Long,
    private val defaultIntervalMs: Long
) {

    /**
     * Takes the whole config, which may be null, because isEnabled calls it directly; subclasses
     * must return null rather than throw when their section is missing.
     */
    protected abstract fun selectConfig(config: AdsConfigDto?): PreBidConfig?

    private fun readThreshold(config: AdsConfigDto?): Float {
        // Passes defaultMinPrice with 0 as an exclusive lower bound and defaultThreshold (0.01 in every
        // subclass) as the fallback.
        return config
            ?.let { selectConfig(it) }
            ?.defaultMinPrice
            .coerceInRangeOrDefault(
                from = 0f,
                inclusive = false,
                defaultValue = defaultThreshold
            )
    }

    /**
     * Per-network prices that pass the range check, keyed by known ad networks only.
     */
    private fun readNetworkWeights(config: AdsConfigDto?): Map<AdNetwork, Float> {
        // A null section gives an empty map. After mapKeys, raw keys that resolve to the same
        // network keep only the last value, and every unresolved key collapses into UNKNOWN and is
        // then dropped.
        return config
            ?.let { selectConfig(it) }
            ?.minPriceByNetwork
            .orEmpty()
            .filter { it.value.isInRange(0f, false) }
            .mapKeys { AdNetwork.fromKey(it.key) }
            .filterNot { it.key == AdNetwork.UNKNOWN }
    }

    private fun isEnabled(
        config: AdsConfigDto?,
        map: Map<String, AuctionProvider>,
        defaultEnabled: Boolean
    ): Boolean {
        // The section flag and hasEnabledNetwork must both hold; when the first is false, && skips
        // the network check.
        return config
            ?.let { selectConfig(it) }
            ?.isEnabled
            .toBooleanOrKeep(defaultEnabled)
                && selectConfig(config)
            ?.networks
            .hasEnabledNetwork(adType, AdProvider.PREBID, map)
    }

    fun buildResult(
        config: AdsConfigDto?,
        adNetworkConfigsMap: Map<String, AuctionProvider>
    ): PreBidConfigImpl {
        // Arguments go by position: enabled, threshold, per-network prices, first-attempt flag,
        // then the first-attempt timeout, whose lower bound is defaultIntervalMs (500 ms in every
        // subclass).
        return PreBidConfigImpl(
            isEnabled(config, adNetworkConfigsMap, true),
            readThreshold(config),
            readNetworkWeights(config),
            config
                ?.let { selectConfig(it) }
                ?.firstAttemptEnabled
                .toBooleanOrKeep(defaultEnabled),
            config
                ?.let { selectConfig(it) }
                ?.firstAttemptTimeout
                .coerceInRangeOrDefault(
                    from = defaultIntervalMs.toLong(),
                    defaultValue = defaultTimeoutMs
                )
        )
    }

}

package com.lorrafen.ads.config.mapping

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdNetwork.MOPUB
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdProvider.MEDIATOR
import com.lorrafen.ads.AdProvider.DALVAVEL
import com.lorrafen.ads.AdProvider.PREBID
import com.lorrafen.ads.AdType
import com.lorrafen.ads.AdType.BANNER
import com.lorrafen.ads.AdType.INTERSTITIAL
import com.lorrafen.ads.AdType.NATIVE
import com.lorrafen.ads.AdType.REWARDED
import com.lorrafen.ads.auction.AuctionProvider
import com.lorrafen.ads.config.dto.AdsConfigDto
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.MILLISECONDS

/**
 * Checks if some [adNetwork] is enabled for a provided [AdType] and [AdProvider].
 */
@JvmName("isNetworkEnabledFor")
internal fun AdsConfigDto?.isNetworkEnabled(adType: AdType, provider: AdProvider, network: AdNetwork) =
    isNetworkEnabled(this, adType, provider, network)

internal fun isNetworkEnabled(
    config: AdsConfigDto?,
    adType: AdType,
    provider: AdProvider,
    network: AdNetwork
): Boolean {
    val adsConfig = config
    val adProvider = provider
    val adNetwork = network
    // Config lists networks by their string value, so lookups compare adNetwork.value rather than
    // the enum.
    val networkName = adNetwork.value
    return when (adType) {
        BANNER -> when (adProvider) {
            // A null config, section or network set at any level yields false: a network is off
            // unless explicitly listed.
            PREBID -> adsConfig?.bannerConfig?.preBidConfig?.networks
                ?.contains(networkName)
                ?: false
            DALVAVEL -> adsConfig?.bannerConfig?.dalvaVelConfig?.networks
                ?.contains(networkName)
                ?: false
            // Mediation ignores the config entirely; only MOPUB counts as enabled, and every other
            // network is false.
            MEDIATOR -> adNetwork == MOPUB
        }
        INTERSTITIAL -> when (adProvider) {
            PREBID -> adsConfig?.interstitialConfig?.preBidConfig?.networks
                ?.contains(networkName)
                ?: false
            DALVAVEL -> adsConfig?.interstitialConfig?.dalvaVelConfig?.networks
                ?.contains(networkName)
                ?: false
            MEDIATOR -> adNetwork == MOPUB
        }
        REWARDED -> when (adProvider) {
            PREBID -> adsConfig?.rewardedConfig?.preBidConfig?.networks
                ?.contains(networkName)
                ?: false
            DALVAVEL -> adsConfig?.rewardedConfig?.dalvaVelConfig?.networks
                ?.contains(networkName)
                ?: false
            MEDIATOR -> adNetwork == MOPUB
        }
        // Native ads enable no network through this check, whatever the provider.
        NATIVE -> false
    }
}

/**
 * Checks if some [networks] ad network configured.
 * If has networks, then check if at least one of
 * them is enabled and should be used in auction in current [adType] and [adProvider] settings.
 */
@JvmName("hasEnabledNetworkIn")
internal fun Set<String>?.hasEnabledNetwork(
    adType: AdType,
    specificProvider: AdProvider,
    networkNameToConfigMap: Map<String, AuctionProvider>
) = hasEnabledNetwork(this, adType, specificProvider, networkNameToConfigMap)

internal fun hasEnabledNetwork(
    networks: Set<String>?,
    adType: AdType,
    adProvider: AdProvider,
    adNetworkConfigsMap: Map<String, AuctionProvider>
): Boolean {
    // A null set gives false, and so does an empty one because any finds nothing. Names missing
    // from adNetworkConfigsMap count as not eligible instead of failing. Stops at the first
    // eligible network.
    return networks?.any { adNetwork ->
        adNetworkConfigsMap[adNetwork]?.isEligible(adType, adProvider) ?: false
    } ?: false
}

/**
 * Checks if [value] in range [min]..[max] with [minInclusive] and [maxInclusive] parameters.
 * Could use only one parameter.
 * `Null` in [min] or in [max] means no limitation in this parameter.
 * `Null` in [value] is never in range.
 */
internal fun <T : Comparable<T>> isInRange(
    value: T?,
    min: T? = null,
    minInclusive: Boolean = true,
    max: T? = null,
    maxInclusive: Boolean = true
) = when {
    // A null value is rejected before any bound is compared, so callers can pass unchecked input.
    value == null -> false
    else -> when {
        // Both bounds must pass; a null bound leaves that side open.
        min == null -> true
        // The inclusive flags only matter when their bound is set. Example: value 5 with min 5
        // passes when minInclusive and fails otherwise; with max 5 the same holds for
        // maxInclusive.
        minInclusive -> value >= min
        else -> value > min
    } && when {
        max == null -> true
        maxInclusive -> value <= max
        else -> value < max
    }
}

/**
 * Checks if [value] in range [min]..[max] with [minInclusive] and [maxInclusive] parameters.
 * Could use only one parameter.
 * `Null` in [min] or in [max] means no limitation in this parameter.
 * Default value is required and used to provide non-nullable result,
 * or if result is outside or [min]..[max] range.
 */
internal fun <T : Comparable<T>> coerceInRangeOrDefault(
    value: T?,
    min: T? = null,
    minInclusive: Boolean = true,
    max: T? = null,
    maxInclusive: Boolean = true,
    default: T
): T =
    if (isInRange(value, min, minInclusive, max, maxInclusive)) value!! else default

internal fun <T : Comparable<T>> T?.isInRange(min: T, minInclusive: Boolean) = isInRange(this, min, minInclusive)

internal fun <T : Comparable<T>> T?.coerceInRangeOrDefault(minimumValue: T, maximumValue: T? = null, default: T = minimumValue) =
    coerceInRangeOrDefault(this, minimumValue, true, maximumValue, true, default)

internal fun <T : Comparable<T>> T?.coerceInRangeOrDefault(from: T, inclusive: Boolean = true, defaultValue: T) =
    coerceInRangeOrDefault(this, from, inclusive, null, true, defaultValue)

internal fun <T : Comparable<T>> T?.coerceInRangeOrNull(minimum: T) = coerceInRangeOrNull(this, minimum)

/**
 * Checks if nullable [value] in range [min]..[max] with [minInclusive] and [maxInclusive] parameters.
 * Could use only one parameter.
 * `Null` in [min] or in [max] means no limitation in this parameter.
 * Return [value] if it is in [min]..[max] range.
 * It will return `null` if [value] is `null` or out of range.
 */
internal fun <T : Comparable<T>> coerceInRangeOrNull(
    value: T?,
    min: T? = null,
    minInclusive: Boolean = true,
    max: T? = null,
    maxInclusive: Boolean = true
): T? =
    if (isInRange(value, min, minInclusive, max, maxInclusive)) value else null

/**
 * Int to Boolean mapper.
 * `Null` value will return [default] as a result.
 * `1` or `0` converts to `true` or `false`.
 * Other [Int] value results in a [default].
 */
internal fun Int?.toBooleanOrKeep(default: Boolean) = this?.let { value ->
    when (value) {
        // Only exact 1 and 0 are mapped; 2 or -1, like null, fall back to default.
        1 -> true
        0 -> false
        else -> default
    }
} ?: default



/**
 * Checks if this nullable value in range [min]..[max] with [minInclusive] and [maxInclusive] parameters.
 * Could use only one parameter.
 * `Null` in [min] or in [max] means no limitation in this parameter.
 * By default [min] and [max] are the whole range of milliseconds converted to [timeUnit].
 * Default value is required and returned by default if this value is `null`.
 * Return this value if it is in [min]..[max] range.
 * Result in a [default] value if this value is out of range.
 */
@Suppress("SameParameterValue")
internal fun Long?.coerceLongInRangeOrDefault(default: Long, minimumValue: Long, unit: TimeUnit) =
    coerceLongInRangeOrDefault(timeUnit = unit, min = minimumValue, default = default)

internal fun Long?.coerceLongInRangeOrDefault(
    timeUnit: TimeUnit = MILLISECONDS,
    min: Long? = timeUnit.convert(Long.MIN_VALUE, MILLISECONDS),
    minInclusive: Boolean = true,
    max: Long? = timeUnit.convert(Long.MAX_VALUE, MILLISECONDS),
    maxInclusive: Boolean = true,
    default: Long
): Long = coerceInRangeOrDefault(
    value = this,
    min = min,
    minInclusive = minInclusive,
    max = max,
    maxInclusive = maxInclusive,
    default = default
)

/**
 * Checks if this nullable value in range [min]..[max] with [minInclusive] and [maxInclusive] parameters.
 * Could use only one parameter.
 * `Null` in [min] or in [max] means no limitation in this parameter.
 * By default [min] and [max] are the whole range of milliseconds converted to [timeUnit].
 * Returns `true` if this value is in range.
 */
internal fun Long?.isLongInRange(unit: TimeUnit, minimumValue: Long) = isLongInRange(timeUnit = unit, min = minimumValue)

internal fun Long?.isLongInRange(
    timeUnit: TimeUnit,
    min: Long? = timeUnit.convert(Long.MIN_VALUE, MILLISECONDS),
    minInclusive: Boolean = true,
    max: Long? = timeUnit.convert(Long.MAX_VALUE, MILLISECONDS),
    maxInclusive: Boolean = true
): Boolean = isInRange(
    value = this,
    min = min,
    minInclusive = minInclusive,
    max = max,
    maxInclusive = maxInclusive
)

package app.ads.config

import ads.config.AdsConfigDto
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType

/**
 * Value rules of the app stack's ads config mappers.
 */
internal object ValueUtils {

    /** 1 is true, 0 is false; null and any other value give [defaultValue]. */
    fun toBoolean(value: Int?, defaultValue: Boolean): Boolean = value.toBoolean(defaultValue)

    fun valueOrDefault(value: Int?, defaultValue: Boolean): Boolean = value.toBoolean(defaultValue)

    /**
     * Whether the slot of [adType] lists [network] among its post-bid networks; the app stack's
     * slots list no other providers' networks.
     */
    fun isEnabled(dto: AdsConfigDto?, adType: AdType, provider: AdProvider, network: AdNetwork): Boolean {
        val networks: Set<String>? = when (provider) {
            AdProvider.DALVAVEL -> when (adType) {
                AdType.BANNER -> dto?.bannerConfig?.dalvaVelConfig?.networks
                AdType.INTERSTITIAL -> dto?.interstitialConfig?.dalvaVelConfig?.networks
                AdType.REWARDED -> dto?.rewardedConfig?.dalvaVelConfig?.networks
                AdType.NATIVE -> null
            }
            AdProvider.MEDIATOR, AdProvider.PREBID -> null
        }
        return networks?.contains(network.value) ?: false
    }
}

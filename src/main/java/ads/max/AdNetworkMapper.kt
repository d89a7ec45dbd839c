/*
 * Normalizes a network name reported by MAX and resolves it to an AdNetwork. It checks a fixed
 * alias table first and falls back to AdNetwork.fromValue, logging the input and the result at
 * debug level.
 */
package ads.max

import com.lorrafen.ads.AdNetwork
import ads.core.EasyAdsLogger

object AdNetworkMapper {

    /**
     * Several aliases point to one network. Keys must be lowercase with no whitespace, because
     * lookups use the normalized name.
     */
    private val networkMap: Map<String, AdNetwork> = mapOf(
        "fyber" to AdNetwork.INNERACTIVE,
        "dtexchange" to AdNetwork.INNERACTIVE,
        "googleadmob" to AdNetwork.ADMOB,
        "admob_bidding" to AdNetwork.ADMOB,
        "ogury-presage" to AdNetwork.OGURY,
        "pangle" to AdNetwork.TIKTOK,
        "verve" to AdNetwork.PUBNATIVE,
        "verve_custom" to AdNetwork.PUBNATIVE_CUSTOM,
        "vervehybidsdkwaterfallmediation" to AdNetwork.PUBNATIVE_CUSTOM,
        "amazon_marketplace_network" to AdNetwork.AMAZON,
        "amazonadmarketplace" to AdNetwork.AMAZON,
        "facebook" to AdNetwork.FACEBOOK,
        "googleadmanager" to AdNetwork.GOOGLE_AD_MANAGER
    )

    fun toAdNetwork(maxNetworkName: String): AdNetwork {
        // For example, "Google AdMob" becomes "googleadmob" and resolves to ADMOB through the
        // table.
        val trimmedName = maxNetworkName
            .lowercase()
            .filterNot { it.isWhitespace() }

        return networkMap.getOrElse(trimmedName) { AdNetwork.fromValue(trimmedName) }
            .also {
                EasyAdsLogger.instance.debug("[MaxAdNetworkMapper] maxName = $maxNetworkName; trimmedName = $trimmedName; result = $it")
            }
    }
}

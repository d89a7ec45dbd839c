package ads

import nl.r_2

/**
 * Exposes the ads config both as a stream and as a current value.
 */
interface AdsConfigProvider {
    fun observeConfig(): r_2<AdsConfig>
    fun getConfig(): AdsConfig
}

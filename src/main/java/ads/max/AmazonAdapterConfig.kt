/*
 * Holds the Amazon app key and slot identifiers for the MAX adapter. The interstitial video check
 * is computed once, at construction.
 */
package ads.max

import com.lorrafen.extensions.isNotNullOrEmpty

class AmazonAdapterConfig(
    private val enabled: Boolean = false,
    val appKey: String? = null,
    val bannerSlotUuid: String? = null,
    val interSlotUuid: String? = null,
    val interVideoSlotUuid: String? = null,
    val rewardedSlotUuid: String? = null,
) {
    private val interVideoValid = interVideoSlotUuid.isNotNullOrEmpty()

    val isInterVideoValid: Boolean
        get() = interVideoValid
}

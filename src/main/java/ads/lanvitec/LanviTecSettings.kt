/*
 * Declares persisted cross-promotion state: last promo and request session numbers, a map of
 * rewarded impressions, and per-campaign impression and error counters keyed by campaign id.
 */
package ads.lanvitec

internal interface LanviTecSettings {

    fun setLastPromoSessionNumber(value: Int)

    fun getLastPromoSessionNumber(): Int

    fun setLastPromoRequestSessionNumber(value: Int)

    fun getLastPromoRequestSessionNumber(): Int

    fun setRewardedImpressions(value: Map<String, Int>)

    fun getRewardedImpressions(): MutableMap<String, Int>

    fun getImpressions(campaignId: String): Int

    fun incrementImpressions(campaignId: String)

    fun getErrorCount(campaignId: String): Int

    fun incrementErrorCount(campaignId: String)

    fun resetErrorCount(campaignId: String)
}

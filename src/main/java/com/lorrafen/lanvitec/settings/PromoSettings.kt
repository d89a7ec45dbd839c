/*
 * Declares the storage contract that campaign selection reads and writes: session numbers,
 * per-campaign counters keyed by campaign id, and a campaign state map that is read and replaced
 * as a whole.
 */
package com.lorrafen.lanvitec.settings

internal interface PromoSettings {

    fun getLastPromoSessionNumber(): Int

    fun setLastPromoSessionNumber(sessionNumber: Int)

    fun getLastPromoRequestSessionNumber(): Int

    fun setLastPromoRequestSessionNumber(sessionNumber: Int)

    fun getImpressionCount(campaignId: String): Int

    /**
     * Increments the impressions count for a given campaign id.
     */
    fun incrementImpressions(campaignId: String)

    fun getRewardedImpressions(): Map<String, Int>

    fun saveRewardedImpressions(value: Map<String, Int>)

    fun getErrorCount(campaignId: String): Int

    fun resetErrorCount(campaignId: String)

    fun incrementErrorCount(campaignId: String)
}

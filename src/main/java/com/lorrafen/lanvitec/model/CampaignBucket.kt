/*
 * Groups campaigns under one enabled flag, offers lookup by id, and compares buckets by both the
 * flag and the list contents. createEmpty gives a disabled bucket with no campaigns.
 */
package com.lorrafen.lanvitec.model

class CampaignBucket(
    val isEnabled: Boolean,
    val campaigns: List<Campaign>
) {
    /**
     * Computed once at construction, so it reflects the list as it was passed in and is not
     * recomputed later.
     */
    val hasCampaigns = campaigns.isNotEmpty()

    /**
     * When ids repeat, the first match in list order wins; an empty list or an unknown id gives
     * null.
     */
    fun findCampaign(campaignId: String): Campaign? =
        campaigns.firstOrNull { it.id == campaignId }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CampaignBucket) return false

        if (isEnabled != other.isEnabled) return false
        return campaigns == other.campaigns
    }

    override fun hashCode(): Int {
        var result = if (isEnabled) 1 else 0
        result = 31 * result + campaigns.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlacementConfig(" +
                "isEnabled=$isEnabled, " +
                "campaigns=$campaigns)"
    }

    companion object {
        fun createEmpty(): CampaignBucket =
            CampaignBucket(isEnabled = false, campaigns = listOf())
    }
}

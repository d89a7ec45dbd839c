/*
 * Holds the main and rewarded campaign buckets together with two cache error thresholds, and
 * treats two configs as equal only when all four values match. Bucket comparison delegates to
 * CampaignBucket.equals, so it compares flags and list contents rather than references.
 * createDefault builds a config whose two buckets are both empty and disabled and whose two
 * thresholds are both zero.
 */
package com.lorrafen.lanvitec.model

class LanviTecConfig(
    val mainConfig: CampaignBucket,
    val rewardedConfig: CampaignBucket,
    val cacheErrorAnalyticsThreshold: Int,
    val cacheErrorSkipThreshold: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanviTecConfig) return false

        if (mainConfig != other.mainConfig) return false
        if (rewardedConfig != other.rewardedConfig) return false
        if (cacheErrorAnalyticsThreshold != other.cacheErrorAnalyticsThreshold) return false
        return cacheErrorSkipThreshold == other.cacheErrorSkipThreshold
    }

    /**
     * Folds the fields in the same order as equals, with factor 31, so configs that are equal
     * always get equal hashes; the integer thresholds are added as they are.
     */
    override fun hashCode(): Int {
        var result = mainConfig.hashCode()
        result = 31 * result + rewardedConfig.hashCode()
        result = 31 * result + cacheErrorAnalyticsThreshold
        result = 31 * result + cacheErrorSkipThreshold
        return result
    }

    override fun toString(): String {
        return "LanviTecConfig(" +
                "mainConfig=$mainConfig, " +
                "rewardedConfig=$rewardedConfig, " +
                "cacheErrorAnalyticsThreshold=$cacheErrorAnalyticsThreshold, " +
                "cacheErrorSkipThreshold=$cacheErrorSkipThreshold)"
    }

    companion object {
        fun createDefault(): LanviTecConfig {
            return LanviTecConfig(
                mainConfig = CampaignBucket.createEmpty(),
                rewardedConfig = CampaignBucket.createEmpty(),
                cacheErrorAnalyticsThreshold = 0,
                cacheErrorSkipThreshold = 0
            )
        }
    }
}

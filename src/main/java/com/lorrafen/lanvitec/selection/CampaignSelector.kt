package com.lorrafen.lanvitec.selection

import android.content.Context
import com.lorrafen.lanvitec.cache.error.CacheErrorPolicy
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.lanvitec.model.CampaignBucket
import com.lorrafen.lanvitec.settings.PromoSettings
import com.lorrafen.extensions.isPackageInstalled
import java.util.TreeMap

internal class CampaignSelector(
    context: Context,
    settings: PromoSettings,
    private val cacheErrorCountSkipManager: CacheErrorPolicy
) : AbstractNortaBex(context, settings) {

    private fun findNextCampaign(): Campaign? {
        if (!config.hasCampaigns) {
            return null
        }

        if (!config.isEnabled) {
            return null
        }

        // <Campaign Id, state: -1 new, 0 can be shown again, 1 done>
        val campaignMap = buildCampaignMap(config)
        // When any campaign is still new (-1), only new ones qualify; otherwise those at 0 do.
        // E.g. {a: 1, b: -1, c: 0} gives threshold -1, so only b is eligible.
        val thresholdValue = if (campaignMap.containsValue(-1)) -1 else 0

        // Ids missing from the map count as new (-1), and config order decides which eligible
        // campaign wins.
        return config.campaigns.firstOrNull { campaign ->
            (campaignMap[campaign.id] ?: -1) <= thresholdValue
        }
    }

    private fun buildCampaignMap(bucket: CampaignBucket): MutableMap<String, Int> {
        // Main set of campaigns for this prioritizer
        val rewardedImpressions = settings.getRewardedImpressions()
        // Copies the stored map into a TreeMap, so edits below leave the settings' own map
        // untouched and keys iterate in sorted order.
        val campaignShowMap = TreeMap<String, Int>(rewardedImpressions)

        // Add initial -1 values for new campaigns, if any
        for (campaign in bucket.campaigns) {
            if (!campaignShowMap.containsKey(campaign.id)) {
                campaignShowMap[campaign.id] = -1
            }
        }

        // Remove campaigns, absent in current bucket, and set 'done' all campaigns, missing, or already installed.
        val it = campaignShowMap.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            val campaign = bucket.findCampaign(entry.key)

            // Remove old, not existing anymore campaigns
            if (campaign == null) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the map.
                it.remove()
                continue
            }

            // Mark already installed or skipped campaigns as 'done' (1)
            if (isSkipped(campaign)) {
                entry.setValue(1)
            }
        }

        //check all apps are 'done' or 'skipped'
        if (campaignShowMap.values.all { isSkipped -> isSkipped == 1 }) {
            //if all apps are 'done' or 'skipped' set to 0 all campaigns to allow to show them again. Except a skipped one.
            for (key in campaignShowMap.keys) {
                val campaign = bucket.findCampaign(key)
                if (campaign != null && !isSkipped(campaign)) {
                    // Only the value of an existing key changes, which is not a structural change,
                    // so iterating keys here is allowed. Skipped campaigns stay at 1.
                    campaignShowMap[key] = 0
                }
            }
        }
        return campaignShowMap
    }

    /**
     * A campaign counts as skipped if its app is already installed or, for cacheable ones, its
     * cache error limit is reached.
     */
    private fun isSkipped(campaign: Campaign): Boolean {
        return context.isPackageInstalled(campaign.appPackageName)
                || (campaign is CacheableCampaign && cacheErrorCountSkipManager.isSkipLimitReached(campaign))
    }

    override fun getCampaign(sessionNumber: Int): Campaign? {
        return findNextCampaign()
    }

    override fun markShown(campaign: Campaign, sessionNumber: Int) {
        settings.incrementImpressions(campaign.id)
        val totalImpressions = settings.getImpressionCount(campaign.id)

        LanviTecLog.i("Show: " +
                "totalImpressions: $totalImpressions " +
                "sessionNumber: $sessionNumber")
    }

    override fun markRequested(campaign: Campaign, sessionNumber: Int) {
        // Saving the rebuilt map also drops ids no longer in config and persists any reset to 0.
        val campaignMap = buildCampaignMap(config)
        campaignMap[campaign.id] = 1
        settings.saveRewardedImpressions(campaignMap)
    }

    override fun getCachedCampaign(sessionNumber: Int): CacheableCampaign? {
        // Only the first eligible campaign is considered. If it is not cacheable, null is returned
        // even when a later one is.
        return when (val campaign = findNextCampaign()) {
            is CacheableCampaign -> campaign
            else -> null
        }
    }

    companion object
}

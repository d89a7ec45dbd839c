/*
 * Picks interstitial campaigns from the main bucket. Settings store the last session in which a
 * campaign was requested, the last session in which one was marked as requested for showing, and
 * per-campaign impression counts. getCampaign returns at most one campaign per session,
 * markRequested and markShown update those records, and getCachedCampaign chooses which campaign
 * to cache ahead of its scheduled session.
 */
package com.lorrafen.lanvitec.selection

import android.content.Context
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.lanvitec.model.CacheableCampaign
import com.lorrafen.extensions.isPackageInstalled
import com.lorrafen.lanvitec.cache.error.CacheErrorPolicy
import com.lorrafen.promo.module.LanviTecModule
import com.lorrafen.lanvitec.settings.PromoSettings

internal class InterstitialNortaBex(
    context: Context,
    settings: PromoSettings,
    private val cacheErrorCountSkipManager: CacheErrorPolicy,
) : AbstractNortaBex(context, settings) {

    override fun getCampaign(session: Int): Campaign? {
        // Check if was requested during this session
        if (settings.getLastPromoRequestSessionNumber() == session) {
            LanviTecModule.logInfo("Was requested during this session. Ignore show")
            return null
        }

        // Stored before the enabled check, so any call, even one that returns null below, uses up
        // this session's request.
        settings.setLastPromoRequestSessionNumber(session)

        if (!config.isEnabled) {
            return null
        }

        // Check if was shown during this session

        if (settings.getLastPromoSessionNumber() == session) {
            LanviTecModule.logInfo("Was shown during this session. Ignore show")
            return null
        }

        // The first match in bucket order wins. Example: start 3 with interval 2 is scheduled in
        // sessions 3, 5 and 7.
        return config.campaigns
            .asSequence()
            .filter { it.isScheduled(session) }
            .filter { !context.isPackageInstalled(it.appPackageName) }
            .filter { settings.getImpressionCount(it.id) < it.count }
            .filter { it !is CacheableCampaign || !cacheErrorCountSkipManager.isSkipLimitReached(it) }
            .firstOrNull()
    }

    override fun markShown(campaign: Campaign, session: Int) {
        settings.incrementImpressions(campaign.id)
        val totalImpressions = settings.getImpressionCount(campaign.id)
        LanviTecModule.logInfo("Show: totalImpressions: $totalImpressions sessionNumber: $session")
    }

    override fun markRequested(campaign: Campaign, session: Int) {
        settings.setLastPromoSessionNumber(session)
    }

    override fun getCachedCampaign(session: Int): CacheableCampaign? {
        return if (!config.isEnabled) {
            null
        } else {
            config.campaigns
                .asSequence()
                .filter { !context.isPackageInstalled(it.appPackageName) }
                .filter { settings.getImpressionCount(it.id) < it.count }
                .filterIsInstance<CacheableCampaign>()
                .filter { !cacheErrorCountSkipManager.isSkipLimitReached(it) }
                .reduceOrNull { first, second ->
                    // sort by next session and pick up low value
                    val nextSessionFirst: Int = first.nextScheduledSession(session)
                    val nextSessionSecond = second.nextScheduledSession(session)
                    // Keeps the campaign with the lower next scheduled session, or the earlier one
                    // on a tie. At session 4, start 3 with interval 2 gives 5 and start 6 gives 6,
                    // so the first campaign wins; a campaign whose next session is -1 beats both.
                    if (nextSessionFirst > nextSessionSecond) second else first
                }
        }
    }
}

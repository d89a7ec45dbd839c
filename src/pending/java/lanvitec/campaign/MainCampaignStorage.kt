/*
 * Store for non-rewarded campaigns. It limits lookups and shows per session through markers kept
 * in settings. For caching it chooses among cacheable, unskipped, not-installed campaigns under
 * their impression limit, taking the one with the earliest next show session. For showing it takes
 * the first campaign scheduled for this session under the same limits. recordShow counts
 * impressions and recordRequest marks the session as shown.
 */
package lanvitec.campaign

import android.content.Context
import com.lorrafen.lanvitec.model.Campaign
import com.lorrafen.extensions.isPackageInstalled
import logging.CrossPromoLog
import model.CacheableCampaign
import app.cache3.CacheErrorPolicy
import ads.lanvitec.LanviTecSettings

internal class MainCampaignStorage(
    context: Context,
    settings: LanviTecSettings,
    private val cacheErrorCountSkipManager: CacheErrorPolicy
) : BaseCampaignStorage(context, settings) {

    override fun getCampaignToCache(sessionId: Int): CacheableCampaign? {
        if (!getConfig().isEnabled) {
            return null
        }

        // A campaign with no schedule gets -1 from getNextShowSession and so wins over scheduled
        // ones. Example at session 5: start 3 with interval 4 gives 3+4·((5−3)/4+1)=7, and start
        // 10 gives 10, so the first campaign is chosen.
        val campaign = getConfig().campaigns
            .asSequence()
            .filter { !getContext().isPackageInstalled(it.packageName) }
            .filter { getSettings().getImpressions(it.id) < it.count }
            .filter { it is CacheableCampaign && !cacheErrorCountSkipManager.isSkipped(it) }
            .minByOrNull { it.getNextShowSession(sessionId) }

        // The filter above keeps only CacheableCampaign, so this cast fails only when nothing
        // matched.
        return campaign as? CacheableCampaign
    }

    override fun getCampaign(sessionId: Int): Campaign? {
        // The request marker is written before the enabled and shown checks, so even a call that
        // returns null uses up this session's lookup.
        if (getSettings().getLastPromoRequestSessionNumber() == sessionId) {
            CrossPromoLog.logger.debug("Was requested during this session. Ignore show")
            return null
        }
        getSettings().setLastPromoRequestSessionNumber(sessionId)

        if (!getConfig().isEnabled) {
            return null
        }

        // This marker is set by recordRequest, so one show request blocks further campaigns until
        // the session id changes.
        if (getSettings().getLastPromoSessionNumber() == sessionId) {
            CrossPromoLog.logger.debug("Was shown during this session. Ignore show")
            return null
        }

        // Non-cacheable campaigns are allowed here. The first match in config order wins, not the
        // earliest scheduled one.
        val campaign = getConfig().campaigns
            .asSequence()
            .filter { it.isShowOnSession(sessionId) }
            .filter { !getContext().isPackageInstalled(it.packageName) }
            .filter { getSettings().getImpressions(it.id) < it.count }
            .filter { it !is CacheableCampaign || !cacheErrorCountSkipManager.isSkipped(it) }
            .firstOrNull()

        return campaign
    }

    /**
     * sessionId is used only for the log. The incremented count is what both lookups compare with
     * each campaign's count limit.
     */
    override fun recordShow(campaign: Campaign, sessionId: Int) {
        getSettings().incrementImpressions(campaign.id)

        val totalImpressions = getSettings().getImpressions(campaign.id)

        CrossPromoLog.logger.debug("Show: totalImpressions: $totalImpressions sessionNumber: $sessionId")
    }

    /**
     * The campaign argument is unused, so any request marks the whole session as shown.
     */
    override fun recordRequest(campaign: Campaign, sessionId: Int) {
        getSettings().setLastPromoSessionNumber(sessionId)
    }
}

/*
 * Contract for a campaign store: it takes a config section, picks the campaign to show or to cache
 * for a session id, and records shows and requests.
 */
package lanvitec.campaign

import com.lorrafen.lanvitec.model.Campaign
import model.CacheableCampaign
import model.CampaignSection

internal interface CampaignStorage {
    fun setConfig(config: CampaignSection)
    fun getCampaign(sessionId: Int): Campaign?
    fun getCampaignToCache(sessionId: Int): CacheableCampaign?
    fun recordShow(campaign: Campaign, sessionId: Int)
    fun recordRequest(campaign: Campaign, sessionId: Int)
}

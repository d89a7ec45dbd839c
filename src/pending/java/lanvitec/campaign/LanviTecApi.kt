/*
 * Queries main or rewarded campaigns and reports their impressions and show requests.
 */
package lanvitec.campaign

import com.lorrafen.lanvitec.model.Campaign

internal interface LanviTecApi {
    fun hasRewardedCampaign(): Boolean
    fun getCampaign(isRewarded: Boolean): Campaign?
    fun onCampaignImpressed(campaign: Campaign)
    fun onCampaignShowRequested(campaign: Campaign)
}

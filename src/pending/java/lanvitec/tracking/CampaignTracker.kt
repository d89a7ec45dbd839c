/*
 * Declares the callbacks a campaign tracker receives: a tracking-request status report, plus
 * events for request, show, click, missclick, close and cache errors.
 */
package lanvitec.tracking

import com.lorrafen.lanvitec.model.Campaign
import promo.Campaign2

internal interface CampaignTracker {

    //tracking
    fun onTrackStatus(campaign: Campaign, status: Int, errorCode: Int)

    //callbacks
    fun onRequested(isRewarded: Boolean)
    fun onMissclick(campaign: Campaign)
    fun onShow(campaign: Campaign)
    fun onClick(campaign: Campaign)
    fun onCacheError(campaign: Campaign2, error: Throwable)
    fun onClose(campaign: Campaign)
}

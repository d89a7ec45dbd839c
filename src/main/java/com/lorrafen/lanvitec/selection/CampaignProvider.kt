package com.lorrafen.lanvitec.selection

import com.lorrafen.lanvitec.model.Campaign

/**
 * Provides ready to show campaigns.
 */
internal interface CampaignProvider {

    /**
     * Checks if a rewarded campaign is available for showing.
     */
    fun canShow(): Boolean

    /**
     * Returns ready to show campaign or null.
     */
    fun getCampaign(rewarded: Boolean): Campaign?

    /**
     * Handles indication that campaign was requested for showing.
     */
    fun onShowRequested(campaign: Campaign)

    /**
     * Handles campaign impression.
     */
    fun onImpression(campaign: Campaign)

}

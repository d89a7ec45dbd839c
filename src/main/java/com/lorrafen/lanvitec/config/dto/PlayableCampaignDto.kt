/*
 * Adds the campaign_url key to the shared campaign fields; it is not open.
 */
package com.lorrafen.lanvitec.config.dto

import com.google.gson.annotations.SerializedName

internal class PlayableCampaignDto : CampaignDto() {

    @SerializedName("campaign_url")
    var campaignUrl: String? = null
        private set
}

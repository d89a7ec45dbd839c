/*
 * Adds only the campaign_url key to the shared fields and stays open for subclassing.
 */
package com.lorrafen.lanvitec.config.dto

import com.google.gson.annotations.SerializedName

/**
 * Api model
 */
internal open class HtmlCampaignDto : CampaignDto() {

    @SerializedName("campaign_url")
    var campaignUrl: String? = null
        private set
}

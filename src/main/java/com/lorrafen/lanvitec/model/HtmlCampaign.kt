package com.lorrafen.lanvitec.model

/**
 * A campaign whose content is loaded from campaignUrl rather than built locally.
 */
interface HtmlCampaign : CacheableCampaign {
    val campaignUrl: String
    override val urlToCache: String get() = campaignUrl
}

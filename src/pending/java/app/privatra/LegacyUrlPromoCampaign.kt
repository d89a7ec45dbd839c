/*
 * Open PromoCampaign subtype that adds a nullable campaign URL and can be extended further.
 */
package app.privatra

internal open class LegacyUrlPromoCampaign : PromoCampaign() {

    @ki.c("campaign_url")
    var campaignUrl: String? = null
}

/*
 * Final PromoCampaign subtype that adds a nullable campaign URL, like the open legacy variant.
 */
package app.privatra

internal class UrlPromoCampaign : PromoCampaign() {

    @ki.c("campaign_url")
    var campaignUrl: String? = null
}

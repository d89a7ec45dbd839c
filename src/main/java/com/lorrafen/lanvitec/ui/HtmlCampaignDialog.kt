/*
 * Loads the campaign URL into the web view once the activity is created, or does nothing if
 * webView is null.
 */
package com.lorrafen.lanvitec.ui

import android.os.Bundle
import com.lorrafen.lanvitec.model.HtmlCampaign

internal class HtmlCampaignDialog : BaseCampaignWebFragment<HtmlCampaign>() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        webView?.loadUrl(campaign.campaignUrl)
    }
}

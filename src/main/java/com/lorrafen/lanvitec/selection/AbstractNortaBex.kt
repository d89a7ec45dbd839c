/*
 * Base for campaign selectors, holding the context, the settings and the current campaign bucket.
 */
package com.lorrafen.lanvitec.selection

import android.content.Context
import com.lorrafen.lanvitec.model.CampaignBucket
import com.lorrafen.lanvitec.settings.PromoSettings

internal abstract class AbstractNortaBex(
    protected val context: Context,
    protected val settings: PromoSettings
) : NortaBex {

    /**
     * Starts empty, so a selector sees no campaigns until updateConfig runs.
     */
    protected var config: CampaignBucket = CampaignBucket.createEmpty()
        private set

    override fun updateConfig(config: CampaignBucket) {
        this.config = config
    }

}

/*
 * Holds the context, settings and current campaign section that subclasses read through protected
 * getters. The section starts empty, and setConfig replaces it whole.
 */
package lanvitec.campaign

import android.content.Context
import model.CampaignSection
import ads.lanvitec.LanviTecSettings

internal abstract class BaseCampaignStorage(
    private val context: Context,
    private val settings: LanviTecSettings
) : CampaignStorage {

    private var config: CampaignSection = CampaignSection.empty()

    override fun setConfig(config: CampaignSection) {
        this.config = config
    }

    protected fun getConfig(): CampaignSection = config
    protected fun getContext(): Context = context
    protected fun getSettings(): LanviTecSettings = settings
}

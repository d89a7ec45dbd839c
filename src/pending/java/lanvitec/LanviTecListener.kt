/*
 * Callbacks the campaign screen reports back through (impression, click, reward, close), along
 * with cache lookup from CampaignCacheProvider.
 */
package lanvitec

import androidx.annotation.CheckResult
import com.lorrafen.lanvitec.model.Campaign
import nl.b_2
import cache.CampaignCacheProvider

interface LanviTecListener : CampaignCacheProvider {

    fun onImpression(campaign: Campaign)

    @CheckResult
    fun trackClick(campaign: Campaign): b_2

    fun onReward(campaign: Campaign)

    fun onClose(campaign: Campaign)
}

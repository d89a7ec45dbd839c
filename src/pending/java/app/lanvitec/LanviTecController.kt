/*
 * Serves LanviTecApi calls by delegating to the rewarded provider taken from the holder once, at
 * construction.
 */
package app.lanvitec

import ads.core.EasyAdsLogger
import ads.events.ImpressionInfo
import app.rewarded.RewardedProviderHolder
import com.lorrafen.ads.AdType
import promo.LanviTecLoader

class LanviTecController(di: RewardedProviderHolder) : LanviTecApi {

    private val adapter = di.rewardedProvider

    override fun getLoader(impressionId: ImpressionInfo): LanviTecLoader {
        return adapter.getLoader(impressionId)
    }

    override fun isAdTypeLoaded(adType: AdType): Boolean {
        // Only REWARDED asks the adapter; INTERSTITIAL and BANNER log an error and return false.
        // With no else, every AdType value must be listed.
        return when (adType) {
            AdType.REWARDED -> adapter.isLoaded()
            AdType.INTERSTITIAL, AdType.BANNER -> {
                EasyAdsLogger.e("LanviTecManager#isLoaded unknown adType $adType")
                false
            }
        }
    }
}

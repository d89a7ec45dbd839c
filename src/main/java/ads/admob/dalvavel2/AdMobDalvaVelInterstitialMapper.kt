/*
 * Gives the base mapper the interstitial price-to-ad-unit map from the AdMob dalvavel config, or
 * null if any link in that chain is null.
 */
package ads.admob.dalvavel2

import ads.config.AdsConfigDto
import com.lorrafen.ads.AdType
import java.util.SortedMap

internal class AdMobDalvaVelInterstitialMapper : AdMobDalvaVelMapperBase(
    adType = AdType.INTERSTITIAL
) {

    override fun selectPrices(
        dto: AdsConfigDto?
    ): SortedMap<Double, String>? {
        return dto?.networksConfig?.adMobConfig?.dalvaVelConfig?.interstitialAdUnitIds
    }
}

/*
 * Interstitial variant of the DalvaVel mapper: it reads the interstitial placement map, or null if
 * any DTO level is missing.
 */
package dalvavel

import ads.config.AdsConfigDto
import com.lorrafen.ads.AdType
import java.util.SortedMap

@Suppress("UNUSED")
internal class InterstitialDalvaVelMapper : AbstractDalvaVelMapper(AdType.INTERSTITIAL) {

    override fun selectPlacements(dto: AdsConfigDto?): SortedMap<Double, String>? {
        return dto?.networksConfig?.unityConfig?.dalvaVelConfig?.interstitialPlacements
    }
}

/*
 * Builds the Unity DalvaVel config for one ad type. A subclass picks the price-to-placement map
 * from the DTO, and each price is passed through toSeconds into a new sorted map. The config is
 * enabled only when ValueUtils reports this type enabled for the DALVAVEL provider on UNITY and
 * the converted map has at least one entry. The auction config comes from the base mapper's
 * createAuctionConfig.
 */
package dalvavel

import ads.config.AdsConfigDto
import ads.dalvavel.BaseDalvaVelMapper
import app.ads.config.ValueUtils
import app.adtracking2.toSeconds
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import java.util.SortedMap
import com.lorrafen.ads.unity.dalvavel.config.UnityDalvaVelConfig
import com.lorrafen.ads.unity.dalvavel.config.UnityDalvaVelConfigImpl

@Suppress("UNUSED")
internal abstract class AbstractDalvaVelMapper(
    private val adType: AdType
) : BaseDalvaVelMapper() {

    fun buildConfig(dto: AdsConfigDto?): UnityDalvaVelConfig {
        val placementsSeconds = normalizePrices(selectPlacements(dto))
        // Checks the converted map, so a missing or empty source map disables the config even if
        // ValueUtils enables it.
        val isEnabled = hasPlacements(dto, placementsSeconds)
        // May be null when any level of the DTO is missing; it is passed on unchanged.
        val dalvaVelNetwork = dto?.networksConfig?.unityConfig?.dalvaVelConfig

        val auctionConfig = createAuctionConfig(
            dto = dto,
            dalvaVelConfig = dalvaVelNetwork,
            adType = adType
        )

        return UnityDalvaVelConfigImpl(
            isEnabled = isEnabled,
            placements = placementsSeconds,
            auctionConfig = auctionConfig
        )
    }

    private fun hasPlacements(dto: AdsConfigDto?, placements: SortedMap<Double, String>): Boolean {
        return ValueUtils.isEnabled(dto, adType, AdProvider.DALVAVEL, AdNetwork.UNITY) && placements.isNotEmpty()
    }

    private fun normalizePrices(source: SortedMap<Double, String>?): SortedMap<Double, String> {
        return sortedMapOf<Double, String>().apply {
            // A null source gives an empty map; if two prices convert to the same key, the later
            // entry in source order replaces the earlier one.
            source?.forEach { (eCPM, placement) ->
                this[eCPM.toSeconds()] = placement
            }
        }
    }

    /**
     * Returns this ad type's price-to-placement map, or null when the DTO or any nested section is
     * absent.
     */
    protected abstract fun selectPlacements(dto: AdsConfigDto?): SortedMap<Double, String>?
}

/*
 * Holds the shared logic for the per-format AdMob dalvavel mappers. A subclass picks its price map
 * through selectPrices, and createConfig normalizes that map. It then decides enablement from the
 * provider switch plus a non-empty map, and attaches the auction config built from the same
 * dalvavel section.
 */
package ads.admob.dalvavel2

import ads.config.AdsConfigDto
import ads.dalvavel.BaseDalvaVelMapper
import app.ads.config.ValueUtils
import app.adtracking2.toSeconds
import app.dalvavel.DalvaVelConfig
import app.dalvavel.AdMobDalvaVelConfigImpl
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import java.util.SortedMap
import java.util.TreeMap

internal abstract class AdMobDalvaVelMapperBase(
    private val adType: AdType
) : BaseDalvaVelMapper() {

    /**
     * Open so a subclass can change which network the enabled check in isDalvaVelEnabled looks up.
     */
    protected open val network: AdNetwork = AdNetwork.ADMOB

    /**
     * Returns this format's raw price-to-ad-unit map, or null when the config lacks it.
     */
    protected abstract fun selectPrices(dto: AdsConfigDto?): SortedMap<Double, String>?

    protected fun isDalvaVelEnabled(dto: AdsConfigDto?, adUnitIds: SortedMap<Double, String>): Boolean {
        // Dalvavel runs only if the switch is on and at least one ad unit price exists.
        val isEnabled = ValueUtils.isEnabled(dto, adType, AdProvider.DALVAVEL, network)
        return isEnabled && adUnitIds.isNotEmpty()
    }

    fun createConfig(dto: AdsConfigDto?): DalvaVelConfig {
        // Normalizing first turns a null map into an empty one, so the enabled check below fails
        // for a missing section.
        val prices = normalizePrices(selectPrices(dto))
        val isEnabled = isDalvaVelEnabled(dto, prices)
        val auctionConfig = createAuctionConfig(
            dto = dto,
            dalvaVelConfig = dto?.networksConfig?.adMobConfig?.dalvaVelConfig,
            adType = adType
        )

        return AdMobDalvaVelConfigImpl(
            isEnabled = isEnabled,
            adUnitIds = prices,
            auctionConfig = auctionConfig
        )
    }

    protected fun normalizePrices(prices: SortedMap<Double, String>?): SortedMap<Double, String> {
        val normalized = TreeMap<Double, String>()

        // Keys are visited in ascending order, so if two prices give the same toSeconds() result,
        // the later ad unit overwrites the earlier one.
        prices?.forEach { (price, v) ->
            normalized[price.toSeconds()] = v
        }

        return normalized
    }
}

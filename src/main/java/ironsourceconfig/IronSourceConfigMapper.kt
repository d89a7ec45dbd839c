/*
 * Maps the ads config DTO to an IronSource config. toConfig reads the network's app key, then
 * builds one slot config each for interstitial and rewarded through dalvaVelConfig, which re-keys
 * the instance ids by converted price and adds the auction config from the inherited
 * createAuctionConfig. The whole config is on only when the app key is set and at least one slot
 * is on.
 */
package ironsourceconfig

import ads.config.AdsConfigDto
import ads.dalvavel.BaseDalvaVelMapper
import ads.ironsource2.IronSourceConfig
import ads.ironsource2.IronSourceConfigImpl
import app.ads.config.ValueUtils
import app.adtracking2.toSeconds
import app.ironsource.IronSourceDalvaVelConfig
import app.ironsource.IronSourceDalvaVelConfigImpl
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import java.util.SortedMap
import java.util.TreeMap

/**
 * The app stack's IronSource config: the app key and the post-bid instances per price of the
 * interstitial and rewarded slots.
 */
internal class IronSourceConfigMapper : BaseDalvaVelMapper() {

    /**
     * A null dto gives a disabled config, since every read falls to null and the app key becomes
     * empty.
     */
    fun toConfig(dto: AdsConfigDto?): IronSourceConfig {
        val ironSource = dto?.networksConfig?.ironSourceConfig
        // A missing app key becomes empty, which turns the whole config off.
        val appKey = ironSource?.appKey.orEmpty()
        val interstitial = dalvaVelConfig(dto, AdType.INTERSTITIAL, ironSource?.dalvaVelConfig?.interstitialInstanceIds)
        val rewarded = dalvaVelConfig(dto, AdType.REWARDED, ironSource?.dalvaVelConfig?.rewardedInstanceIds)
        return IronSourceConfigImpl(
            isEnabled = (interstitial.isEnabled || rewarded.isEnabled) && appKey.isNotEmpty(),
            appKey = appKey,
            dalvaVelInterstitialConfig = interstitial,
            dalvaVelRewardedConfig = rewarded
        )
    }

    private fun dalvaVelConfig(
        dto: AdsConfigDto?,
        adType: AdType,
        instanceIds: SortedMap<Double, String>?
    ): IronSourceDalvaVelConfig {
        val prices = TreeMap<Double, String>()
        // Each price key goes through toSeconds before storing and the TreeMap keeps the results
        // sorted; if two prices convert to the same key, the one iterated later overwrites.
        instanceIds?.forEach { (price, id) -> prices[price.toSeconds()] = id }
        // A slot is on only when the ads config enables DalvaVel for IronSource on that ad type
        // and at least one instance id was given.
        return IronSourceDalvaVelConfigImpl(
            isEnabled = ValueUtils.isEnabled(dto, adType, AdProvider.DALVAVEL, AdNetwork.IRONSOURCE) && prices.isNotEmpty(),
            instanceIds = prices,
            auctionConfig = createAuctionConfig(dto, dto?.networksConfig?.ironSourceConfig?.dalvaVelConfig, adType)
        )
    }
}

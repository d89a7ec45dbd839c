/*
 * Rewarded auction settings read from the rewarded DalvaVel section, with a 150 ms minimum
 * timeout, a 15000 ms default timeout and 1.0 price defaults.
 */
package auction

import com.lorrafen.ads.AdType
import ads.config.AdsConfigDto
import ads.config.DalvaVelConfig

class RewardedAuctionConfig : BaseAuctionConfig(
    adType = AdType.REWARDED,
    minAuctionTimeoutMillis = 150L,
    defaultAuctionTimeoutMillis = 15000L,
    minPrice = 0.0,
    defaultMinPrice = 1.0,
    minPriceStep = 0.0,
    defaultPriceStep = 1.0
) {

    override fun selectConfig(baseDto: AdsConfigDto?): DalvaVelConfig? = baseDto?.rewarded?.dalvaVel
}

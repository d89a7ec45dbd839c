/*
 * Banner auction settings read from the banner DalvaVel section, with a 150 ms minimum timeout, a
 * 3000 ms default timeout and 0.05 price defaults.
 */
package auction

import com.lorrafen.ads.AdType
import ads.config.AdsConfigDto
import ads.config.DalvaVelConfig

class BannerAuctionConfig : BaseAuctionConfig(
    adType = AdType.BANNER,
    minAuctionTimeoutMillis = 150L,
    defaultAuctionTimeoutMillis = 3000L,
    minPrice = 0.0,
    defaultMinPrice = 0.05,
    minPriceStep = 0.0,
    defaultPriceStep = 0.05
) {

    override fun selectConfig(baseDto: AdsConfigDto?): DalvaVelConfig? = baseDto?.banner?.dalvaVel
}

/*
 * Immutable AdMob banner-native settings: the base DalvaVel fields plus a template type and a
 * smart flag, with data-class equality over all five.
 */
package app.dalvavel

import ads.auction.AuctionConfig
import admob.nativebanner.TemplateType
import java.util.SortedMap

internal data class AdMobDalvaVelBannerNativeConfigImpl(
    override val adUnitIds: SortedMap<Double, String>,
    override val isEnabled: Boolean,
    override val auctionConfig: AuctionConfig,
    override val template: TemplateType,
    override val isSmart: Boolean
) : BannerNativeConfig

/*
 * Maps the native-banner part of the AdMob dalvavel config. createNativeConfig reads the price
 * map, template and smart flag, checks enablement and builds the auction settings, then packs them
 * into a native-specific config.
 */
package ads.admob.dalvavel2

import ads.config.AdsConfigDto
import admob.nativebanner.TemplateType
import app.ads.config.ValueUtils
import app.dalvavel.BannerNativeConfig
import app.dalvavel.AdMobDalvaVelBannerNativeConfigImpl
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import java.util.SortedMap

/**
 * Keeps AdType.BANNER, so the enabled lookup and the auction config treat native banners as
 * banners; only the network differs.
 */
internal class AdMobDalvaVelNativeBannerMapper : AdMobDalvaVelMapperBase(
    adType = AdType.BANNER
) {

    /**
     * Makes the enabled check in isDalvaVelEnabled look up native AdMob instead of plain AdMob.
     */
    override val network: AdNetwork = AdNetwork.ADMOB_NATIVE

    override fun selectPrices(
        dto: AdsConfigDto?
    ): SortedMap<Double, String>? {
        return dto?.networksConfig?.adMobConfig?.dalvaVelConfig?.bannerNativeAdUnitIds
    }

    fun createNativeConfig(dto: AdsConfigDto?): BannerNativeConfig {
        val prices = normalizePrices(selectPrices(dto))

        val templateValue = dto?.networksConfig?.adMobConfig?.dalvaVelConfig?.bannerNativeTemplate
        // A template value that TemplateType.fromValue does not map falls back to ICON.
        val templateType = TemplateType.fromValue(templateValue) ?: TemplateType.ICON

        val smartValue = dto?.networksConfig?.adMobConfig?.dalvaVelConfig?.bannerNativeSmart
        // The smart flag is read with true as its default value, so native banners lean toward
        // smart unless the config says otherwise.
        val smart = ValueUtils.toBoolean(smartValue, defaultValue = true)

        // The enabled check uses ADMOB_NATIVE through the network override, and it fails when no
        // prices remain after normalizing.
        val isEnabled = isDalvaVelEnabled(dto, prices)
        val auctionConfig = createAuctionConfig(
            dto = dto,
            dalvaVelConfig = dto?.networksConfig?.adMobConfig?.dalvaVelConfig,
            adType = AdType.BANNER
        )

        return AdMobDalvaVelBannerNativeConfigImpl(
            isEnabled = isEnabled,
            adUnitIds = prices,
            auctionConfig = auctionConfig,
            template = templateType,
            isSmart = smart
        )
    }
}

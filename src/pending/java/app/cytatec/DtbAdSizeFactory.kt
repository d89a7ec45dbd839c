/*
 * Turns an ad format plus device traits into a DTBAdSize for the given slotUuid. Banners depend
 * only on tablet, videos on tablet and orientation, static interstitials on neither.
 */
package app.cytatec

import com.amazon.device.ads.DTBAdSize

internal object DtbAdSizeFactory {

    @JvmStatic
    fun getSize(
        adType: DtbAdType,
        slotUuid: String,
        isTablet: Boolean,
        isLandscape: Boolean
    ): DTBAdSize {
        // No else branch, so every DtbAdType must be covered here; interstitial video and rewarded
        // share the same sizes.
        return when (adType) {
            DtbAdType.BANNER -> createBannerSize(slotUuid, isTablet)

            DtbAdType.INTERSTITIAL_STATIC -> DTBAdSize.DTBInterstitialAdSize(slotUuid)

            DtbAdType.INTERSTITIAL_VIDEO,
            DtbAdType.REWARDED -> createVideoSize(slotUuid, isTablet, isLandscape)
        }
    }

    private fun createBannerSize(slotUuid: String, isTablet: Boolean): DTBAdSize {
        return if (isTablet) {
            DTBAdSize(728, 90, slotUuid)
        } else {
            DTBAdSize(320, 50, slotUuid)
        }
    }

    private fun createVideoSize(slotUuid: String, isTablet: Boolean, isLandscape: Boolean): DTBAdSize {
        // Dimensions are width then height, so landscape is the wider: a landscape phone gets
        // 480x320, a portrait tablet 768x1024.
        return when {
            (isTablet && isLandscape) -> DTBAdSize.DTBVideo(1024, 768, slotUuid)
            (isTablet && !isLandscape) -> DTBAdSize.DTBVideo(768, 1024, slotUuid)
            (!isTablet && isLandscape) -> DTBAdSize.DTBVideo(480, 320, slotUuid)
            else -> DTBAdSize.DTBVideo(320, 480, slotUuid)
        }
    }
}

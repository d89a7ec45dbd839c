package ads.banner

import com.lorrafen.ads.AdNetwork

/**
 * Banner height per network, in dp for the ad request and in px for the banner view.
 */
interface BannerHeightProvider {

    val isAdaptiveEnabled: Boolean

    fun getBannerHeightDp(adNetwork: AdNetwork): Int

    fun getBannerHeightPx(adNetwork: AdNetwork): Int
}

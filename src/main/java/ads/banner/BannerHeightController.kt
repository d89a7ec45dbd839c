package ads.banner

import android.content.res.Resources
import bannerconfig.InitialConfig
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.R

/**
 * Heights from the bannerHeight dimension (50dp, 90dp on tablets); adaptive mode comes from the
 * initial banner config.
 */
internal class BannerHeightController(
    private val initialConfig: InitialConfig,
    private val resources: Resources
) : BannerHeightProvider {

    override val isAdaptiveEnabled: Boolean
        get() = initialConfig.isAdaptiveEnabled

    override fun getBannerHeightDp(adNetwork: AdNetwork): Int =
        (getBannerHeightPx(adNetwork) / resources.displayMetrics.density).toInt()

    override fun getBannerHeightPx(adNetwork: AdNetwork): Int =
        resources.getDimensionPixelSize(R.dimen.bannerHeight)
}

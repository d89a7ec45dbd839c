package app.banner

import ads.banner.BannerHeightProvider
import ads.events.AdLoadInfo
import nl.r_2

/**
 * Ad banner contract; AbstractBanner publishes BannerState ints on stateStream.
 */
interface AdBanner {

    fun show(): Boolean

    fun destroy()

    fun adjustHeight(bannerHeightController: BannerHeightProvider)

    val stateStream: r_2<Int>

    val impressionData: AdLoadInfo

    fun isShowing(): Boolean
}

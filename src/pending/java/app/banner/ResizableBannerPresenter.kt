package app.banner

import lifecycle.BannerLifecycle
import listener.BannerListener
import nl.r_2

/**
 * Combines BannerPresenter with BannerLifecycle and adds ratioStream and a listener.
 */
interface ResizableBannerPresenter : BannerPresenter, BannerLifecycle {
    val ratioStream: r_2<Double>

    fun setListener(listener: BannerListener?)
}

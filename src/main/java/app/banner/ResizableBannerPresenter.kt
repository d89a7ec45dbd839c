/*
 * Presenter that also follows the banner lifecycle, streams ratio values and takes a listener that
 * may be null.
 */
package app.banner

import lifecycle.BannerLifecycle
import bannerconfig.BannerConfig as BannerListener
import io.reactivex.Observable

interface ResizableBannerPresenter : BannerPresenter, BannerLifecycle {
    val ratioStream: Observable<Double>

    fun setListener(listener: BannerListener?)
}

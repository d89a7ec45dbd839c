package com.lorrafen.ads.ad.banner

import com.lorrafen.ads.analytics.AdImpressionInfo
import io.reactivex.Observable

/**
 * One loaded banner, as the banner controller, the post-bid auction and its adapters use it.
 */
interface BannerAd {

    val info: AdImpressionInfo

    val isShowing: Boolean

    /**
     * Banner events; 1 is an impression.
     */
    val events: Observable<Int>

    fun show(): Boolean

    fun destroy()
}

/*
 * Contract for a banner ad that can be shown, sized and destroyed, with its integer state
 * observable.
 */
package app.banner

import ads.banner.BannerHeightProvider
import ads.events.AdLoadInfo
import io.reactivex.Observable

interface AdBanner {

    fun show(): Boolean

    fun destroy()

    fun adjustHeight(bannerHeightController: BannerHeightProvider)

    val stateStream: Observable<Int>

    val impressionData: AdLoadInfo

    fun isShowing(): Boolean
}

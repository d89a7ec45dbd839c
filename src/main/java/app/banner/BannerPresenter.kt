/*
 * Operations to show a banner ad unit at a position with an optional pixel offset, hide it and
 * read its height.
 */
package app.banner

import androidx.annotation.Px

interface BannerPresenter {

    fun showBanner(adUnitId: String, position: BannerPosition, @Px verticalOffsetPx: Int = 0)

    fun hideBanner()

    @Px
    fun getBannerHeight(): Int

    fun release2()

    fun clear()
}

/*
 * Value record of a container's setup that names the context and layout only by their Int hash
 * codes.
 */
package app.banner

import android.app.Activity
import android.widget.FrameLayout

data class BannerSnapshot(
        val contextHashCode: Int,
        val frameLayoutHashCode: Int,
        val bannerHeight: Int,
        val verticalOffsetPx: Int,
        val bannerPosition: BannerPosition
) {
    /**
     * Output is labelled BannerContainerSnapshot rather than with the class name.
     */
    override fun toString(): String {
        return "BannerContainerSnapshot(" +
                "contextHashCode=$contextHashCode, " +
                "frameLayoutHashCode=$frameLayoutHashCode, " +
                "bannerHeight=$bannerHeight, " +
                "verticalOffsetPx=$verticalOffsetPx, " +
                "bannerPosition=$bannerPosition)"
    }

    companion object Factory {
        /**
         * Data-class equality compares these hash codes plus height, offset and position. A
         * snapshot made here therefore equals FrameBannerContainer.snapshot() when the activity is
         * that layout's context and the other values match.
         */
        fun create(
                activity: Activity,
                container: FrameLayout,
                bannerHeight: Int,
                verticalOffsetPx: Int,
                bannerPosition: BannerPosition
        ): BannerSnapshot {
            return BannerSnapshot(
                    activity.hashCode(),
                    container.hashCode(),
                    bannerHeight,
                    verticalOffsetPx,
                    bannerPosition
            )
        }
    }
}

/*
 * Extends the basic binder with a media view whose height follows the ad media's aspect ratio,
 * using its own layout that holds that view.
 */
package ads.nativead

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrafen.ads.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlin.math.roundToInt

internal class MediaNativeAdBinder : BasicNativeAdBinder() {

    override fun getLayoutId(): Int {
        return R.layout.b
    }

    override fun bindAdView(nativeAd: NativeAd, adView: NativeAdView) {
        super.bindAdView(nativeAd, adView)

        val mediaView: MediaView? = adView.findViewById(R.id.d)
        mediaView?.run {
            val mediaContent = nativeAd.mediaContent
            if (mediaContent == null) {
                // Hidden but still taking its space when the ad carries no media content.
                visibility = View.INVISIBLE
            } else {
                // Scale to keep three decimal places of the ratio; 16:9 when unknown
                val newRatio = (
                    (nativeAd.mediaContent?.aspectRatio?.takeIf { it > 0f } ?: 1.7777778f) * 1000
                ).roundToInt()
                // The media view's parent must be a ConstraintLayout or this cast throws; a ratio
                // of 1.5 becomes 1500 and the string "1500:1000".
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    dimensionRatio = "$newRatio:1000"
                }
                setMediaContent(mediaContent)
                visibility = View.VISIBLE
            }
        }
        adView.mediaView = mediaView
    }

}

/*
 * Inflates a subclass's layout, whose root must be a NativeAdView, binds the ad into it and
 * attaches the ad; a null context or ad yields null.
 */
package ads.nativead

import android.content.Context
import android.view.LayoutInflater
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

abstract class NativeAdRenderer {

    protected abstract fun getLayoutId(): Int

    fun inflate(context: Context?, data: NativeAd?): NativeAdView? {
        return if (context != null && data != null) {
            val adView = LayoutInflater.from(context)
                .inflate(getLayoutId(), null) as NativeAdView
            bindAdView(data, adView)
            // Runs after bindAdView so the asset views are registered before the ad is set.
            adView.setNativeAd(data)
            adView
        } else {
            null
        }
    }

    abstract fun bindAdView(nativeAd: NativeAd, adView: NativeAdView)

}

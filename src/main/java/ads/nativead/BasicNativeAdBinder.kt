/*
 * Fills a native ad layout's icon, headline, body and call-to-action views from a NativeAd and
 * registers each found view on the NativeAdView so the ads SDK can track it; MediaNativeAdBinder
 * builds on this.
 */
package ads.nativead

import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.core.widget.TextViewCompat
import com.lorrafen.ads.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

internal open class BasicNativeAdBinder : NativeAdRenderer() {

    override fun getLayoutId(): Int {
        return R.layout.a
    }

    /**
     * Subclasses must call this first so the shared views are bound before they add their own.
     */
    @CallSuper
    override fun bindAdView(nativeAd: NativeAd, adView: NativeAdView) {
        val resources = adView.context.resources

        val iconView: ImageView? = adView.findViewById(R.id.c)
        iconView?.run {
            val icon = nativeAd.icon
            if (icon == null) {
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // when an ad has no icon.
                visibility = View.INVISIBLE
            } else {
                setImageDrawable(icon.drawable)
                visibility = View.VISIBLE
            }
        }
        // Assigned even when null, since the layout may lack this view; the same holds for each
        // view below.
        adView.iconView = iconView

        val headlineView: TextView? = adView.findViewById(R.id.e)
        headlineView?.run {
            text = nativeAd.headline
        }
        adView.headlineView = headlineView

        val bodyView: TextView? = adView.findViewById(R.id.a)
        bodyView?.run {
            text = nativeAd.body
        }
        adView.bodyView = bodyView

        val callToActionView: Button? = adView.findViewById(R.id.b)
        callToActionView?.run {
            text = nativeAd.callToAction
            // Shrinks the button text between the two dimension sizes, in 1 px steps, so long
            // labels fit.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this,
                resources.getDimensionPixelSize(R.dimen.c),
                resources.getDimensionPixelSize(R.dimen.d),
                1, // stepGranularity
                TypedValue.COMPLEX_UNIT_PX
            )
        }
        adView.callToActionView = callToActionView
    }

}

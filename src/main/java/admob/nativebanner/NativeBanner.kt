/*
 * Shows a loaded AdMob native ad inside the banner container and reports clicks and impressions
 * through the base banner's transitionTo. When created, it takes over the shared AdListenerProxy
 * so that AdMob callbacks reach this banner. show inflates the ad with a renderer chosen by
 * template, keeps the inflated view as the banner view and adds it to the container. destroy
 * undoes these steps, destroys the native ad and detaches the proxy delegate.
 */
package admob.nativebanner

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.events.AdLoadInfo
import ads.nativead.BasicNativeAdBinder
import ads.nativead.MediaNativeAdBinder
import ads.nativead.NativeAdRenderer
import app.banner.AbstractBanner
import app.banner.BannerContainer
import app.banner2.BannerEventListener
import com.lorrafen.ads.R
import com.lorrafen.extensions.removeFromParent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.nativead.NativeAd

internal class NativeBanner(
    template: TemplateType,
    impressionData: AdLoadInfo,
    logger: BannerEventListener,
    private val bannerContainer: BannerContainer,
    nativeAd: NativeAd?,
    private val adListenerProxy: AdListenerProxy,
    private val isSmart: Boolean
) : AbstractBanner(impressionData, logger) {

    private val renderer = createRenderer(template)
    private var nativeAd: NativeAd? = nativeAd
    private var container: ViewGroup? = null

    init {
        // This replaces the delegate that loadNativeAd installed.
        adListenerProxy.setDelegate(object : AdListener() {
            override fun onAdClicked() {
                // click event
                transitionTo(2)
            }

            override fun onAdImpression() {
                // impression event
                transitionTo(1)
            }
        })
    }

    private fun createRenderer(template: TemplateType): NativeAdRenderer {
        return when (template) {
            TemplateType.ICON -> {
                BasicNativeAdBinder()
            }
            TemplateType.IMAGE -> {
                MediaNativeAdBinder()
            }
        }
    }

    fun setContainer(banner: ViewGroup?) {
        container = banner
    }

    override fun getBannerView(): ViewGroup? = container

    override fun destroy() {
        getBannerView()?.apply {
            visibility = View.GONE
            removeFromParent()
        }
        this.setContainer(null)

        // The ad is nulled after it is destroyed, so a repeated destroy does not destroy it again.
        nativeAd?.destroy()
        nativeAd = null

        // Clearing the delegate stops later AdMob clicks or impressions from reaching this
        // destroyed banner.
        adListenerProxy.setDelegate(null)

        super.destroy()
    }

    override fun show(): Boolean {
        // impression event
        return if (this.transitionTo(1)) {
            val context = bannerContainer.context
            // If the renderer returns null, show returns false and nothing is attached to the
            // container.
            val nativeAdLayout =
                renderer.inflate(context, nativeAd) ?: return false

            val nativeAdView = nativeAdLayout.context
            val resources = nativeAdView.resources
            this.setContainer(nativeAdLayout)
            // Width fills the container for smart banners and otherwise comes from a dimension
            // resource. Height always fills, and gravity follows the container's position.
            val layoutParams = FrameLayout.LayoutParams(
                if (isSmart) FrameLayout.LayoutParams.MATCH_PARENT
                else resources.getDimensionPixelSize(R.dimen.b),
                FrameLayout.LayoutParams.MATCH_PARENT,
                bannerContainer.position.gravity
            )
            bannerContainer.addView(nativeAdLayout, layoutParams)
            nativeAdLayout.visibility = View.VISIBLE
            true
        } else {
            false
        }
    }
}

package com.lorrafen.ads.mopub.nativead

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.lorrafen.ads.AdsAttrIds
import com.lorrafen.ads.AdsLayoutIds
import com.lorrafen.ads.AdsStyleIds
import com.lorrafen.ads.NativeAdViewIds
import com.lorrafen.ads.mediation.log.MediatorLog
import com.lorrafen.extensions.hide
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer

/**
 * Base class for renderers of Native Ads.
 */
internal abstract class NativeAdRenderer : MoPubAdRenderer<BaseNativeAd> {

    /**
     * Created on first use and then reused, so createAdView, renderAdView and supports all talk to
     * the same SDK renderer.
     */
    private var renderer: MoPubAdRenderer<BaseNativeAd>? = null

    /**
     * Type 0 selects interstitial styling and 1 selects banner styling; any other value is logged
     * and falls back to banner.
     */
    protected var adType: Int = 1
        private set

    protected var layoutId: Int = AdsLayoutIds.layoutBanner
        private set

    /**
     * Create ad renderer.
     *
     * @return Renderer.
     */
    protected abstract fun createRenderer(): MoPubAdRenderer<BaseNativeAd>

    /**
     * Create view for ad choices.
     *
     * @param adOptionsPlaceholder Placeholder view.
     * @return View or null.
     */
    protected abstract fun createAdOptionsView(adOptionsPlaceholder: FrameLayout): View?

    /**
     * Create view for main media content.
     *
     * @param mainPlaceholder Placeholder view.
     * @return View.
     */
    protected abstract fun createMainView(mainPlaceholder: FrameLayout): View

    /**
     * Create view for app icon.
     *
     * @param iconPlaceholder Placeholder view.
     * @return View.
     */
    protected abstract fun createIconView(iconPlaceholder: FrameLayout): View

    /**
     * Instantiate [ContextThemeWrapper] and apply mopub native theme.
     *
     * @param context [Context].
     * @return [ContextThemeWrapper].
     */
    private fun wrapWithTheme(context: Context): Context {
        val tv = TypedValue()

        // If the host theme sets the attribute, its style wins; otherwise resourceId stays 0 and
        // the built-in style for the ad type is used.
        context.theme.resolveAttribute(resolveThemeAttrId(adType), tv, true)
        var themeId: Int = tv.resourceId
        if (themeId <= 0) {
            themeId = resolveThemeStyleId(adType)
        }
        return ContextThemeWrapper(context, themeId)
    }

    /**
     * Instantiate view for ads additional options, main content, and app icon.
     * If no ad options view is created, its placeholder is hidden.
     *
     * @param adView Root Ad view.
     */
    private fun addPlaceholders(adView: View) {
        // A placeholder missing from the layout is skipped, so a layout may leave out any of the
        // three.
        adView.findViewById<FrameLayout?>(NativeAdViewIds.iconPlaceholder)?.run {
            addView(createIconView(this))
        }
        adView.findViewById<FrameLayout?>(NativeAdViewIds.mainPlaceholder)?.run {
            addView(createMainView(this))
        }
        // When a subclass returns no ad options view, the empty placeholder is hidden instead.
        adView.findViewById<FrameLayout?>(NativeAdViewIds.adOptionsPlaceholder)?.run {
            createAdOptionsView(this)?.let { addView(it) }
                    ?: hide()
        }
    }

    private fun resolveThemeStyleId(adType: Int): Int {
        return when (adType) {
            0 -> AdsStyleIds.styleInterstitial
            1 -> AdsStyleIds.styleBanner
            else -> {
                MediatorLog.logSevere("[MoPubNative] Unknown ad type: $adType")
                AdsStyleIds.styleBanner
            }
        }
    }

    private fun resolveThemeAttrId(adType: Int): Int {
        return when (adType) {
            0 -> AdsAttrIds.attrInterstitialStyle
            1 -> AdsAttrIds.attrBannerStyle
            else -> {
                MediatorLog.logSevere("[MoPubNative] Unknown ad type: $adType")
                AdsAttrIds.attrBannerStyle
            }
        }
    }

    private fun getRenderer(): MoPubAdRenderer<BaseNativeAd> {
        return renderer ?: createRenderer().also { renderer = it }
    }

    /**
     * The wrapped context applies the ad theme to the inflated view. Placeholders are filled
     * before the view is returned, so the views with binder ids exist before renderAdView looks
     * them up.
     */
    override fun createAdView(context: Context, parent: ViewGroup?): View {
        return getRenderer()
                .createAdView(wrapWithTheme(context), parent)
                .also { addPlaceholders(it) }
    }

    override fun renderAdView(view: View, ad: BaseNativeAd) {
        getRenderer().renderAdView(view, ad)
    }

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return getRenderer().supports(nativeAd)
    }
}

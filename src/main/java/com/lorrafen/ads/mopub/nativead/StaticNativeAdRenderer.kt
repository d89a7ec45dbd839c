/*
 * Builds MoPub's static native renderer, which binds plain image views, and makes the views for
 * its placeholders. Unlike the other renderers here, its ad options step also resizes and pads the
 * placeholder frame before returning the privacy icon view.
 */
package com.lorrafen.ads.mopub.nativead

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorrafen.ads.AdDimens
import com.lorrafen.ads.NativeAdViewIds
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.ViewBinder

internal class StaticNativeAdRenderer : NativeAdRenderer() {

    @Suppress("UNCHECKED_CAST")
    override fun createRenderer(): MoPubAdRenderer<BaseNativeAd> {
        return MoPubStaticNativeAdRenderer(
                ViewBinder.Builder(layoutId)
                        .titleId(NativeAdViewIds.title)
                        .textId(NativeAdViewIds.text)
                        .mainImageId(NativeAdViewIds.mainMedia)
                        .iconImageId(NativeAdViewIds.icon)
                        .callToActionId(NativeAdViewIds.callToAction)
                        .privacyInformationIconImageId(NativeAdViewIds.adChoices)
                        .build()
        ) as MoPubAdRenderer<BaseNativeAd>
    }

    /**
     * Expects the placeholder to already hold layout params, as an inflated child does. They are
     * edited in place and then reassigned so the new size takes effect.
     */
    override fun createAdOptionsView(adOptionsPlaceholder: FrameLayout): View {
        val res = adOptionsPlaceholder.context.resources
        val size: Int = res.getDimensionPixelSize(AdDimens.adOptionsSize)
        val spacing: Int = res.getDimensionPixelSize(AdDimens.adOptionsPadding)

        adOptionsPlaceholder.layoutParams = adOptionsPlaceholder.layoutParams.also {
            it.width = size
            it.height = size
        }
        // The ImageView added to the frame fills the padded area, so a 24 px size with 4 px
        // padding leaves a 16 px square for the icon.
        adOptionsPlaceholder.setPadding(spacing, spacing, spacing, spacing)

        return ImageView(adOptionsPlaceholder.context).also {
            it.id = NativeAdViewIds.adChoices
        }
    }

    /**
     * Main content is a still image here, matching the mainImageId binding.
     */
    override fun createMainView(mainPlaceholder: FrameLayout): View {
        return ImageView(mainPlaceholder.context).also {
            it.id = NativeAdViewIds.mainMedia
        }
    }

    override fun createIconView(iconPlaceholder: FrameLayout): View {
        return ImageView(iconPlaceholder.context).also {
            it.id = NativeAdViewIds.icon
        }
    }
}

/*
 * Builds the Facebook-backed MoPub native renderer and the views it binds to. The binder maps the
 * shared NativeAdViewIds onto the inherited layout. The create methods make the views that the
 * base class inserts into the layout's placeholder frames, and each of those views carries the id
 * given to the binder.
 */
package com.lorrafen.ads.mopub.nativead

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.lorrafen.ads.NativeAdViewIds
import com.facebook.ads.MediaView
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.MoPubAdRenderer

internal class FacebookNativeAdRenderer : NativeAdRenderer() {

    @Suppress("UNCHECKED_CAST")
    override fun createRenderer(): MoPubAdRenderer<BaseNativeAd> {
        // The unchecked cast lets the base class cache and call this object as a BaseNativeAd
        // renderer.
        return FacebookAdRenderer(
                FacebookAdRenderer.FacebookViewBinder.Builder(layoutId)
                        .advertiserNameId(NativeAdViewIds.title)
                        .textId(NativeAdViewIds.text)
                        .mediaViewId(NativeAdViewIds.mainMedia)
                        .adIconViewId(NativeAdViewIds.icon)
                        .callToActionId(NativeAdViewIds.callToAction)
                        .adChoicesRelativeLayoutId(NativeAdViewIds.adChoices)
                        .build()
        ) as MoPubAdRenderer<BaseNativeAd>
    }

    /**
     * A RelativeLayout is used because the binder takes this view as the ad choices container.
     * Returning a non-null view keeps the placeholder visible.
     */
    override fun createAdOptionsView(adOptionsPlaceholder: FrameLayout): View {
        return RelativeLayout(adOptionsPlaceholder.context).also {
            it.id = NativeAdViewIds.adChoices
        }
    }

    override fun createMainView(mainPlaceholder: FrameLayout): View {
        return MediaView(mainPlaceholder.context).also {
            it.id = NativeAdViewIds.mainMedia
        }
    }

    override fun createIconView(iconPlaceholder: FrameLayout): View {
        return MediaView(iconPlaceholder.context).also {
            it.id = NativeAdViewIds.icon
        }
    }
}

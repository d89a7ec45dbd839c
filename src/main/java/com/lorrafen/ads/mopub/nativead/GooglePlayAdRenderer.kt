/*
 * Builds the Google Play services-backed MoPub native renderer and its placeholder views. Title,
 * text, media, icon and call to action are bound by id, but no ad choices id is bound and no ad
 * choices view is made.
 */
package com.lorrafen.ads.mopub.nativead

import android.view.View
import android.widget.FrameLayout
import com.lorrafen.ads.NativeAdViewIds
import com.google.android.gms.ads.nativead.MediaView
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.GooglePlayServicesAdRenderer
import com.mopub.nativeads.GooglePlayServicesViewBinder
import com.mopub.nativeads.MoPubAdRenderer
import android.widget.ImageView

internal class GooglePlayAdRenderer : NativeAdRenderer() {

    @Suppress("UNCHECKED_CAST")
    override fun createRenderer(): MoPubAdRenderer<BaseNativeAd> {
        return GooglePlayServicesAdRenderer(
                GooglePlayServicesViewBinder.Builder(layoutId)
                        .titleId(NativeAdViewIds.title)
                        .textId(NativeAdViewIds.text)
                        .mediaLayoutId(NativeAdViewIds.mainMedia)
                        .iconImageId(NativeAdViewIds.icon)
                        .callToActionId(NativeAdViewIds.callToAction)
                        .build()
        ) as MoPubAdRenderer<BaseNativeAd>
    }

    /**
     * Returning null makes the base class hide the ad options placeholder instead of adding a view
     * to it.
     */
    override fun createAdOptionsView(adOptionsPlaceholder: FrameLayout): View? {
        return null
    }

    override fun createMainView(mainPlaceholder: FrameLayout): View {
        return MediaView(mainPlaceholder.context).also {
            it.id = NativeAdViewIds.mainMedia
        }
    }

    /**
     * The icon is a plain ImageView, matching the iconImageId binding, rather than a MediaView.
     */
    override fun createIconView(iconPlaceholder: FrameLayout): View {
        return ImageView(iconPlaceholder.context).also {
            it.id = NativeAdViewIds.icon
        }
    }
}

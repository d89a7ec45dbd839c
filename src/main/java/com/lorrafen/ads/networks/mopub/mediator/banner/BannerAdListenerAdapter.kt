/*
 * Implements every MoPubView.BannerAdListener callback as an empty method, so a subclass overrides
 * only the events it handles, as MoPubBannerAdapter does for clicks.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner

import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView

internal open class BannerAdListenerAdapter : MoPubView.BannerAdListener {

    override fun onBannerLoaded(banner: MoPubView) {
    }

    override fun onBannerClicked(banner: MoPubView) {
    }

    override fun onBannerCollapsed(banner: MoPubView) {
    }

    override fun onBannerFailed(banner: MoPubView, code: MoPubErrorCode?) {
    }

    override fun onBannerExpanded(banner: MoPubView) {
    }
}

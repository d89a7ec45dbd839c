package com.lorrafen.ads.networks.mopub.mediator.banner

import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.view.View
import com.mopub.mobileads.MoPubView
import com.mopub.mobileads.w0
import java.util.concurrent.atomic.AtomicBoolean

internal class MoPubBannerView(context: Context, attrs: AttributeSet? = null) :
    MoPubView(context, attrs) {

    /**
     * Written by MoPubBannerAdapter when it destroys the view. Atomic so reads and writes stay
     * consistent across threads.
     */
    internal val destroyed = AtomicBoolean(false)

    override fun getAdHeight(): Int {
        // Snaps the reported heights to the standard 50dp and 90dp banner sizes
        return when (val height = super.getAdHeight()) {
            49 -> 50
            89 -> 90
            else -> height
        }
    }

    /**
     * The getters and setters below go through w0 rather than the MoPubView implementation.
     */
    override fun getAdUnitId(): String? {
        return w0.b(this)
    }

    /**
     * Width follows the snapped height. A reported 49 becomes 50, which gives 320. A reported 89
     * becomes 90, which gives 728.
     */
    override fun getAdWidth(): Int {
        return when {
            adHeight < 90 -> 320
            else -> 728
        }
    }

    override fun getKeywords(): String? {
        return w0.d(this)
    }

    override fun getLocalExtras(): Map<String, Any> {
        return w0.e(this)
    }

    override fun getLocation(): Location? {
        return w0.f(this)
    }

    override fun getUserDataKeywords(): String? {
        return w0.g(this)
    }

    override fun setAdContentView(view: View) {
        w0.r(this, view)
    }

    override fun setAdUnitId(adUnitId: String) {
        w0.s(this, adUnitId)
    }

    override fun setKeywords(keywords: String?) {
        w0.t(this, keywords)
    }

    override fun setLocalExtras(localExtras: Map<String, Any>) {
        w0.u(this, localExtras)
    }

    override fun setUserDataKeywords(userDataKeywords: String?) {
        w0.v(this, userDataKeywords)
    }
}

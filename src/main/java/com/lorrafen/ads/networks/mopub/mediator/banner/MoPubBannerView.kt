package com.lorrafen.ads.networks.mopub.mediator.banner

import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.view.View
import com.mopub.mobileads.MoPubView
import java.util.concurrent.atomic.AtomicBoolean

internal class MoPubBannerView(context: Context, attrs: AttributeSet? = null) :
    MoPubView(context, attrs) {

    /**
     * Set when MoPubBannerProvider claims the view for a load, cleared when the load is cancelled or
     * MoPubBannerAdapter destroys its banner. Atomic so reads and writes stay consistent across threads.
     */
    internal val inUse = AtomicBoolean(false)

    override fun getAdHeight(): Int {
        // Snaps the reported heights to the standard 50dp and 90dp banner sizes
        return when (val height = super.getAdHeight()) {
            49 -> 50
            89 -> 90
            else -> height
        }
    }

    /**
     * The getters and setters below go to the MoPubView implementation.
     */
    override fun getAdUnitId(): String? {
        return super.getAdUnitId()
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
        return super.getKeywords()
    }

    override fun getLocalExtras(): Map<String, Any> {
        return super.getLocalExtras()
    }

    override fun getLocation(): Location? {
        return super.getLocation()
    }

    override fun getUserDataKeywords(): String? {
        return super.getUserDataKeywords()
    }

    override fun setAdContentView(view: View) {
        super.setAdContentView(view)
    }

    override fun setAdUnitId(adUnitId: String) {
        super.setAdUnitId(adUnitId)
    }

    override fun setKeywords(keywords: String?) {
        super.setKeywords(keywords)
    }

    override fun setLocalExtras(localExtras: Map<String, Any>) {
        super.setLocalExtras(localExtras)
    }

    override fun setUserDataKeywords(userDataKeywords: String?) {
        super.setUserDataKeywords(userDataKeywords)
    }
}

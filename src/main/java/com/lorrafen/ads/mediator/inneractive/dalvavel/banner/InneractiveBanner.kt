/*
 * Wraps a loaded Inneractive spot whose ad view is already bound into a hidden frame. Impressions
 * and clicks go through BaseAd's state rules.
 */
package com.lorrafen.ads.mediator.inneractive.dalvavel.banner

import android.view.View
import android.widget.FrameLayout
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerAdapter
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.lorrafen.ads.ad.banner.BaseAd
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.banner.impression.BannerInteractionListener
import com.lorrafen.extensions.removeFromParent

/**
 * Banner ad shown through an Inneractive ad view bound into [frame]; clicks are forwarded, the show event comes
 * from show().
 */
internal class InneractiveBanner(
    spot: InneractiveAdSpot,
    controller: InneractiveAdViewUnitController,
    frame: FrameLayout,
    impressionData: AdImpressionInfo,
    logger: BannerInteractionListener
) : BaseAd(impressionData, logger) {

    /**
     * Cleared by destroy. A null frame makes show return false without changing state.
     */
    private var spot: InneractiveAdSpot? = spot
    private var frame: FrameLayout? = frame

    init {
        controller.setEventsListener(object : InneractiveAdViewEventsListenerAdapter() {
            override fun onAdClicked(adSpot: InneractiveAdSpot?) {
                // sendEvent accepts a click only while shown, so a click before show or after
                // destroy is dropped.
                sendEvent(2)
            }
        })
    }

    override fun show(): Boolean {
        val frame = frame ?: return false
        // The frame becomes visible only when the impression is accepted. A second show returns
        // false and leaves visibility alone.
        return sendEvent(1).also { if (it) frame.visibility = View.VISIBLE }
    }

    /**
     * The frame is detached and the spot released before super.destroy marks the state destroyed
     * and completes the events stream.
     */
    override fun destroy() {
        frame?.removeFromParent()
        frame = null
        spot?.destroy()
        spot = null
        super.destroy()
    }
}

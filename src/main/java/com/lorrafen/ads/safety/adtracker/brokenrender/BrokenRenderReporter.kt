/*
 * Turns each broken-render callback into one ad_broken_render analytics event and sends it.
 */
package com.lorrafen.ads.safety.adtracker.brokenrender

import com.lorrafen.ads.safety.info.SafetyInfo
import com.lorrafen.analytics.EventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider

class BrokenRenderReporter(
    private val analytics: EventConsumer,
    private val orientationInfoProvider: EventProvider,
    private val safetyInfo: SafetyInfo
) : BrokenRenderListener {

    override fun onBrokenRender() {
        Event
            .PlainEventBuilder("ad_broken_render")
            .apply {
                // Both providers add their fields to the same builder before buildEvent,
                // orientation first and safety info second.
                orientationInfoProvider.enrichEvent(this)
                safetyInfo.enrichEvent(this)
            }
            .buildEvent()
            .send(analytics)
    }

}

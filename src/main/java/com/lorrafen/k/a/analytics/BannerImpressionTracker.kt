/*
 * Sends one library_banner_action analytics event per call. The event carries the banner's id,
 * type and tag, plus the impression count stored for that id.
 */
package com.lorrafen.k.a.analytics

import com.lorrafen.analytics.EventRegistry
import com.lorrafen.analytics.event.Event
import com.lorrafen.k.a.settings.IxneRioSettings

internal class BannerImpressionTracker(
    private val settings: IxneRioSettings,
    private val analytics: EventRegistry
) {

    fun trackImpression(bannerId: String, bannerType: String, bannerTag: String) {
        Event.PlainEventBuilder("library_banner_action")
            .putEnumValue(BannerEventParam.banner_id, bannerId)
            .putEnumValue(BannerEventParam.banner_type, bannerType)
            .putEnumValue(BannerEventParam.banner_tag, bannerTag)
            .putEnumInt(BannerEventParam.impressions, settings.getImpressionCount(bannerId))
            .buildEvent()
            .send(analytics)
    }

}

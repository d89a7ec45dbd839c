/*
 * Turns each impression callback into an analytics event sent through the given EventConsumer,
 * named by ad format with a max suffix.
 */
package ads.impression

import ads.max.AdData
import app.analytics.events.Event
import app.analytics2.EventConsumer

class MaxImpressionReporter(
    private val analytics: EventConsumer
) : ImpressionListener {

    override fun onInterstitialImpression(data: AdData) {
        Event.NamedEventBuilder("ad_interstitial_impression_max").apply {
            // AdData writes its own fields into the builder, so the three events differ only in
            // name and share one field layout.
            data.addEventFields(this)
        }.build().send(analytics)
    }

    override fun onRewardedImpression(data: AdData) {
        Event.NamedEventBuilder("ad_rewarded_impression_max").apply {
            data.addEventFields(this)
        }.build().send(analytics)
    }

    override fun onBannerImpression(data: AdData) {
        Event.NamedEventBuilder("ad_banner_impression_max").apply {
            data.addEventFields(this)
        }.build().send(analytics)
    }
}

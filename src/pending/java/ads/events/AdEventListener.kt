package ads.events

import app.analytics.AnalyticsConfig

/**
 * Define events listener for a particular ad impression.
 */
interface AdEventListener : AdEventSource {
    /**
     * Called with the analytics config of an ad event.
     * @param analyticsConfig Config object of the event.
     */
    fun onAdEvent(analyticsConfig: AnalyticsConfig)
}

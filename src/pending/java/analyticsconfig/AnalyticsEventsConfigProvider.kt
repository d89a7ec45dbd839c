/*
 * Exposes analytics event config both as a stream and as its current value.
 */
package analyticsconfig

interface AnalyticsEventsConfigProvider {
    val configStream: nl.r_2<AnalyticsEventsConfig>
    val config: AnalyticsEventsConfig
}

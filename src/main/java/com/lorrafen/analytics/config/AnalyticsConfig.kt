/*
 * Holds the server events, aggregator and properties configurations together. createDefault yields
 * disabled server events, the default aggregator settings and empty properties.
 */
package com.lorrafen.analytics.config

import com.lorrafen.analytics.aggregation.config.EventAggregatorConfig
import com.lorrafen.analytics.deviceinfo.PropertiesConfig
import com.lorrafen.analytics.serverevents.config.ServerEventsConfig

data class AnalyticsConfig(
    val serverEventsConfig: ServerEventsConfig,
    val aggregatorConfig: EventAggregatorConfig,
    val propertiesConfig: PropertiesConfig
) {
    companion object {
        internal fun createDefault(): AnalyticsConfig {
            return AnalyticsConfig(
                ServerEventsConfig.disabled(),
                EventAggregatorConfig.createDefault(),
                PropertiesConfig.empty()
            )
        }
    }
}

/*
 * Holds the aggregator's flush interval in seconds; createDefault sets it to 180, three minutes.
 */
package com.lorrafen.analytics.aggregation.config

data class EventAggregatorConfig(
    val flushIntervalSec: Int
) {

    companion object {

        fun createDefault(): EventAggregatorConfig {
            return EventAggregatorConfig(
                flushIntervalSec = 180
            )
        }
    }

}

/*
 * Maps a set of event names to counts and reads one name's count.
 */
package com.lorrafen.analytics.aggregation.storage

interface AggregationCounter {
    fun countEvents(events: Set<String>): Map<String, Int>
    fun getCount(eventName: String): Int
}

/*
 * Turns one CSV row into an EventInfo. The adjust, facebook, firebase and ets columns each add
 * that service name to a set, and the gdpr, aggregate and immediate columns become booleans. The
 * adjust token is passed on as written.
 */
package com.lorrafen.analytics.eventinfo

import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.event.EventInfoImpl
import org.apache.commons.csv.CSVRecord

internal object EventRecordParser {

    fun parseRecord(record: CSVRecord): EventInfo? {
        val gdpr = record.get(EventColumn.GDPR)
        val adjustToken = record.get(EventColumn.ADJUST_TOKEN)
        val adjust = record.get(EventColumn.ADJUST)
        val facebook = record.get(EventColumn.FACEBOOK)
        val firebase = record.get(EventColumn.FIREBASE)
        val aggregate = record.get(EventColumn.AGGREGATE)
        val ets = record.get(EventColumn.ETS)
        val immediate = record.get(EventColumn.IMMEDIATE)

        val analyticServices: MutableSet<String> = mutableSetOf()
        if (adjust.isFlagSet()) {
            analyticServices.add("adjust")
        }
        if (facebook.isFlagSet()) {
            analyticServices.add("facebook")
        }
        if (firebase.isFlagSet()) {
            analyticServices.add("firebase")
        }
        if (ets.isFlagSet()) {
            analyticServices.add("ets")
        }

        return EventInfoImpl(
            services = analyticServices,
            adjustToken = adjustToken,
            gdprEvent = gdpr.isFlagSet(),
            aggregate = aggregate.isFlagSet(),
            immediate = immediate.isFlagSet()
        )
    }

    /**
     * A flag is set only by the exact text "1"; "0", "true", " 1", an empty cell or null all read
     * as unset.
     */
    private fun String?.isFlagSet(): Boolean = "1" == this

}

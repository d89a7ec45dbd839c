package com.lorrafen.analytics.eventinfo

import com.lorrafen.analytics.event.EventInfo
import com.lorrafen.analytics.event.EventInfoImpl
import k.a.a.a.d_2

internal object EventRecordParser {

    /**
     * Every row yields an EventInfo; the service set holds only the services whose flag is set.
     */
    fun parseRecord(record: d_2): EventInfo? {
        val gdpr = record.g(EventColumn.GDPR)
        val adjustToken = record.g(EventColumn.ADJUST_TOKEN)
        val adjust = record.g(EventColumn.ADJUST)
        val facebook = record.g(EventColumn.FACEBOOK)
        val firebase = record.g(EventColumn.FIREBASE)
        val aggregate = record.g(EventColumn.AGGREGATE)
        val ets = record.g(EventColumn.ETS)
        val immediate = record.g(EventColumn.IMMEDIATE)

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
            analyticServices = analyticServices,
            adjustToken = adjustToken,
            isAffectedByGdpr = gdpr.isFlagSet(),
            isAggregate = aggregate.isFlagSet(),
            isImmediate = immediate.isFlagSet()
        )
    }

    /**
     * Only an exact "1" counts. A missing cell, "true" or " 1" all read as unset.
     */
    private fun String?.isFlagSet(): Boolean = "1" == this

}

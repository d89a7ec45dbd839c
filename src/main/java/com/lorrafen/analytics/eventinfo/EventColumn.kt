/*
 * Column names, in order, that are mapped onto each row of the events CSV.
 */
package com.lorrafen.analytics.eventinfo

internal enum class EventColumn {
    EVENT_NAME,
    GDPR,
    ADJUST_TOKEN,
    ADJUST,
    FACEBOOK,
    FIREBASE,
    AGGREGATE,
    ETS,
    IMMEDIATE,
    AD_EVENT
}

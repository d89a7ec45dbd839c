/*
 * Keys passed to a CSV record to read one event's values.
 */
package analytics

internal enum class EventParam {
    EVENT_NAME,
    GDPR,
    ADJUST_TOKEN,
    ADJUST,
    FACEBOOK,
    FIREBASE,
    ETS,
    IMMEDIATE
}

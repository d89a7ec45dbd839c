/*
 * Rate-popup event kinds; EventLogger sends the constant's name as the event name.
 */
package lornezo

internal enum class RateEvent {
    rate_popup_shown_rate,

    rate_popup_shown_later,

    rate_popup_shown,
}

/*
 * Analytics event names; each constant's name is sent as the event name.
 */
package com.lorrafen.lanvitec.events

internal enum class LanviTecEvent {
    ad_lanvitec_requested,
    ad_lanvitec_show,
    ad_lanvitec_click,
    ad_lanvitec_close,
    ad_lanvitec_missclick,
    ad_lanvitec_trackStatus,
    ad_lanvitec_cache_error_threshold
}

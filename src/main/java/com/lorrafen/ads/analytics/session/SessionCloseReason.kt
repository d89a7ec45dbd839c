package com.lorrafen.ads.analytics.session

/**
 * Sent by enum name as the reason parameter of ad_app_closed.
 */
enum class SessionCloseReason {

    /**
     * Session closed while the top activity was finishing.
     */
    BACK,

    /**
     * Session closed with no finishing top activity.
     */
    BACKGROUND

}

/*
 * Base campaign record with nullable session scheduling counts, a target package, tracking URLs
 * and close timers. The dialog and URL campaign classes extend it.
 */
package app.privatra

open class PromoCampaign {

    @ki.c("s_start")
    var sessionStart: Int? = null

    @ki.c("promo_type")
    var promoType: String? = null

    @ki.c("promo_id")
    var promoId: String? = null

    @ki.c("s_interval")
    var sessionInterval: Int? = null

    @ki.c("s_count")
    var sessionCount: Int? = null

    @ki.c("app_package_name")
    var packageName: String? = null

    @ki.c("click_url")
    var clickUrl: String? = null

    @ki.c("impression_url")
    var impressionUrl: String? = null

    /**
     * A single Long timer, kept apart from the nested per-case timers below, whose values are
     * Ints.
     */
    @ki.c("close_timer")
    var closeTimer: Long? = null

    @ki.c("custom_close_timers")
    var customCloseTimers: CloseTimerConfigDto? = null

}

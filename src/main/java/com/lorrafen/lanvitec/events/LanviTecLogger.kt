package com.lorrafen.lanvitec.events

import com.lorrafen.lanvitec.model.BaseCampaign
import com.lorrafen.lanvitec.model.Campaign

/**
 * Analytics callbacks for the cross-promo flow. AnalyticsLanviTecLogger decides which calls emit
 * an event; for example, a miss click is only sent after a recorded click.
 */
interface LanviTecLogger {

    /**
     * Called when a campaign is requested; [rewarded] tells whether it is a rewarded one.
     */
    fun logRequested(rewarded: Boolean)

    /**
     * Called when [campaign] is shown to the user.
     */
    fun logShow(campaign: Campaign)

    /**
     * Called when user has clicked on the [campaign].
     */
    fun logClick(campaign: Campaign)

    /**
     * Called when the user comes back after clicking on the [campaign];
     * logged as a miss click only shortly after the click.
     */
    fun logMissClick(campaign: Campaign)

    /**
     * Called when user closed [campaign].
     */
    fun logClose(campaign: Campaign)

    /**
     * Called when caching [campaign] failed too many times.
     */
    fun logCacheError(campaign: BaseCampaign, error: Throwable)

    /**
     * Logs state code that we received when tried to track [campaign].
     *
     * @param statusCode - HTTP status code, or -1 on error.
     * @param errorCode - 0 on success, or -1 on error.
     */
    fun logLanviTecTrackStatus(campaign: Campaign, statusCode: Int, errorCode: Int)
}

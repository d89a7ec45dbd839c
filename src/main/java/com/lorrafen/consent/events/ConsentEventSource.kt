package com.lorrafen.consent.events

/**
 * Consent-related analytics notifications, implemented by ConsentEventTracker.
 */
interface ConsentEventSource {

    /**
     * Notify when 'applies' state changed.
     */
    fun notifyAppliesChanged()

    /**
     * Notify when GDPR screens were closed.
     */
    fun notifyScreensClosed()

    /**
     * Notify when LAT state was changed.
     */
    fun notifyLatStateChanged()
}

package com.lorrafen.consent.gdpr2

import com.lorrafen.consent.base.analytics.LinkClickListener

/**
 * Implementations also receive link-click callbacks through LinkClickListener, alongside the two
 * accept actions.
 */
interface GdprActions : LinkClickListener {

    /**
     * Called when ads consent is accepted.
     */
    fun acceptAds()

    /**
     * Called when the terms are accepted.
     */
    fun acceptTerms()
}

package com.lorrafen.consent

/**
 * Steps of the consent flow, in the order they are asked. FINISH means no screen remains.
 */
internal enum class ConsentRequestState {
    /**
     * Show ecp consent screen
     */
    SHOW_EASY_CONSENT,

    /**
     * Show ads consent screen (GDPR)
     */
    SHOW_ADS_CONSENT,

    /**
     * No more consents needed
     */
    FINISH
}

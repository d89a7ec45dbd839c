package com.lorrafen.ads.consent

/**
 * Consent binder facade.
 */
interface AdsConsentHandler

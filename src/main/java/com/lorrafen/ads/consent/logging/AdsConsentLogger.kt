package com.lorrafen.ads.consent.logging

import com.lorrafen.logging.TaggedLogger

/**
 * AdsConsent only.
 */
internal object AdsConsentLogger : TaggedLogger(
    tag = "AdsConsent",
    loggerNamespace = "com.lorrafen.ads.consent"
)

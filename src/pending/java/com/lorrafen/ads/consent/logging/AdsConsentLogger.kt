package com.lorrafen.ads.consent.logging

import com.lorrafen.logging.TaggedLogger

/**
 * AdsConsent only.
 */
internal object AdsConsentLogger : TaggedLogger(
    tag = "AdsConsent",
    module = "com.lorrafen.ads.consent"
)

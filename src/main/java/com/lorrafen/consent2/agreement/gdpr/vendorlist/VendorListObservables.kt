package com.lorrafen.consent2.agreement.gdpr.vendorlist

import com.lorrafen.consent.gdpr.GdprStatus
import com.f2prateek.rx.preferences2.Preference

/**
 * Persisted vendor list state. Purposes and vendors are stored as strings, not bit sets.
 */
interface VendorListObservables {
    /**
     * Stored vendor list version.
     */
    val vendorListVersion: Preference<Int>

    /**
     * Language of the stored list, and the language it was requested in.
     */
    val vendorListLanguage: Preference<String>
    val vendorListRequestedLanguage: Preference<String>

    /**
     * Stored gdpr status.
     */
    val state: Preference<GdprStatus>
}

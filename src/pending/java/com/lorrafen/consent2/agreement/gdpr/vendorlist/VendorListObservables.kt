package com.lorrafen.consent2.agreement.gdpr.vendorlist

import com.lorrafen.consent.gdpr.GdprStatus
import com.f2prateek.rx.preferences2.Preference

/**
 * Persisted vendor list state. Purposes and vendors are stored as strings, not bit sets.
 */
internal interface VendorListObservables {
    /**
     * Stored vendor list version.
     */
    val version: Preference<Int>

    /**
     * Stored purposes state.
     */
    val purposes: Preference<String>

    /**
     * Stored vendors state.
     */
    val vendors: Preference<String>

    /**
     * Stored gdpr status.
     */
    val state: Preference<GdprStatus>
}

/*
 * Declares the preferences GDPR consent needs on top of the generic status settings, the vendor
 * list observables and the ads partner settings.
 */
package com.lorrafen.consent.gdpr

import com.lorrafen.consent.state.ConsentSettings
import com.lorrafen.consent.gdpr.partners.AdsPartnerSettings
import com.lorrafen.consent.ui.EasyBitSet
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListObservables
import com.f2prateek.rx.preferences2.Preference

interface GdprSettings : ConsentSettings<GdprStatus>,
    VendorListObservables,
    AdsPartnerSettings {

    /**
     * Holds 1 when GDPR applies and 0 otherwise; isApplied compares against 1.
     */
    val gdprApplies: Preference<Int>

    val iabTcfString: Preference<String>

    val boolPartnerConsent: Preference<Map<String, Boolean>>

    val iabPartnerConsent: Preference<Map<String, Boolean>>

    val policyVersion: Preference<Int>

    val vendors: Preference<EasyBitSet>

    val purposes: Preference<EasyBitSet>

    /**
     * -1 means no vendor list info is stored.
     */
    val vendorListStateInfoVersion: Preference<Int>

    val legIntPurposes: Preference<EasyBitSet>

    val legIntVendors: Preference<EasyBitSet>
}

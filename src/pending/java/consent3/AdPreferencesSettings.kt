/*
 * Declares the stored ad-preferences values on top of the consent, vendor-list state and
 * partner-list settings it extends. Each value is a Preference read and written through get and
 * set.
 */
package consent3

import ads.consent.partners.AdsPartnerListSettings
import consent.ConsentSettings
import consent.util.EasyBitSet
import consent.vendorlist.ConsentStateSource
import preferences.Preference

/**
 * API for access to stored ad preferences consent data.
 */
interface AdPreferencesSettings : ConsentSettings<ConsentState>, ConsentStateSource,
    AdsPartnerListSettings {

    val boolPartnerConsent: Preference<Map<String, Boolean>>
    /**
     * Holds the integer that AdPreferencesPresenterImpl sets to 1 or 0 and compares with 1.
     */
    val gdprApplies: Preference<Int>
    val tcString: Preference<String>

    val vendors: Preference<EasyBitSet>
    val policyVersion: Preference<Int>
    val purposes: Preference<EasyBitSet>
    val vendorListStateInfoVersion: Preference<Int>
    val iabPartnerConsent: Preference<Map<String, Boolean>>
    val legIntPurposes: Preference<EasyBitSet>
    val legIntVendors: Preference<EasyBitSet>
}

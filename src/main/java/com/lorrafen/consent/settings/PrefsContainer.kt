/*
 * Gathers the consent module's stores behind one object, each exposed as a read-only property.
 * PrefsContainerImpl backs them with separate preference files, and PrefsMigrator writes legacy
 * answers into four of them.
 */
package com.lorrafen.consent.settings

import com.lorrafen.consent.ConsentSettings
import com.lorrafen.consent.ccpa.CcpaSettings
import com.lorrafen.consent.gdpr.GdprSettings
import com.lorrafen.consent.gdpr.partners.AdsPartnerSettings
import com.lorrafen.consent.lat.LatPreferenceSource
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListObservables
import com.lorrafen.region.AppliesSettings
import com.lorrafen.sync.SyncFlagProvider

/**
 * The consent module's settings stores.
 */
internal interface PrefsContainer {
    val latPreferenceSource: LatPreferenceSource
    val appliesSettings: AppliesSettings
    val vendorListObservables: VendorListObservables
    val adsPartnerSettings: AdsPartnerSettings
    val ccpaSettings: CcpaSettings
    val gdprSettings: GdprSettings
    /**
     * Shares its simple name with the type of ccpaSettings but comes from the state.ccpa package,
     * hence the full qualification.
     */
    val ccpaRepositorySettings: com.lorrafen.consent.state.ccpa.CcpaSettings
    val consentSettings: ConsentSettings
    val syncFlagProvider: SyncFlagProvider
}

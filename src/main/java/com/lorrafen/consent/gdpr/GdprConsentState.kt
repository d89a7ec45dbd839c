package com.lorrafen.consent.gdpr

import com.lorrafen.consent.state2.ConsentState as AdPrefsCache
import com.lorrafen.consent.state.ConsentRepository
import com.lorrafen.consent.gdpr.partners.AdsPartnerListStateInfo
import com.lorrafen.consent.gdpr.partners.AdsPartnerProvider
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorList
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListSource
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfo
import io.reactivex.Single

/**
 * GDPR consent repository that also keeps the applied vendor-list snapshot, bool and IAB partner
 * consents, and the TCF string.
 */
interface GdprConsentState : ConsentRepository<GdprStatus> {

    val vendorListProvider: VendorListSource

    val adsPartnerListProvider: AdsPartnerProvider

    val adPrefsCache: AdPrefsCache

    /**
     * Current state info.
     */
    val consentStateInfo: GdprConsentStateInfo

    /**
     * Applied vendor list state info.
     */
    val vendorListInfo: VendorListStateInfo?

    /**
     * Stored bool partner consents.
     */
    val boolPartnerConsentRecord: AdsPartnerListStateInfo?
    val boolPartnerConsents: Map<String, Boolean>

    /**
     * Consents of IAB partners built from the vendor list.
     */
    val iabPartnerConsents: Map<String, Boolean>


    /**
     * Raw TCF string as stored. It is written only through setTcfString, never by updateConsent.
     */
    val tcfString: String

    fun setTcfString(value: String)

    /**
     * Saves consent:
     * @param state
     * Consent state
     * @param vendorList
     * Vendor list used to build IAB partner consents.
     * @param vendorListInfo
     * Info with IAB vendor list state.
     * @param adsPartnerInfo
     * Bool partner consents to store.
     */
    fun updateConsent(
        state: GdprStatus,
        vendorList: VendorList? = null,
        vendorListInfo: VendorListStateInfo? = null,
        adsPartnerInfo: AdsPartnerListStateInfo? = null
    )

    /**
     * Emits the state with its info; unless the state is unknown, waits until both vendor list versions are known.
     */
    fun observeState(): Single<Pair<GdprStatus, GdprConsentStateInfo>>
}

/*
 * Keeps GDPR consent in GdprSettings and exposes it as a repository. On construction it sets the
 * policy version and follows region and LAT changes to rewrite the gdprApplies flag. updateConsent
 * stores the vendor list bitsets, the bool partner consents and the derived IAB partner consents
 * before it writes the status. The getters rebuild their views from the stored preferences on
 * every read. observeState waits for both stored vendor list versions to leave their -1 default,
 * except when the status is UNKNOWN.
 */
package com.lorrafen.consent.gdpr

import com.lorrafen.clock.TimeProvider
import com.lorrafen.consent.state2.ConsentState as AdPrefsCache
import com.lorrafen.consent.lat.LatProvider
import com.lorrafen.region.AppliesProvider
import com.lorrafen.region.Region
import com.lorrafen.consent.state.BaseConsentRepository
import com.lorrafen.consent.iab.IabConsentMapper
import com.lorrafen.consent.gdpr.partners.AdsPartnerListStateInfo
import com.lorrafen.consent.gdpr.partners.AdsPartnerProvider
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorList
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListSource
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfo

import io.reactivex.Observable
import io.reactivex.Single

/**
 * settings is kept for the getters and is also handed to the base repository; appliesProvider and
 * latProvider are used only in init.
 */
internal class GdprConsentStateImpl(
    private val settings: GdprSettings,
    calendar: TimeProvider,
    appliesProvider: AppliesProvider,
    latProvider: LatProvider,
    override val vendorListProvider: VendorListSource,
    override val adsPartnerListProvider: AdsPartnerProvider,
    override val adPrefsCache: AdPrefsCache
) : BaseConsentRepository<GdprStatus>(settings, calendar), GdprConsentState {

    override var state: GdprStatus
        get() {
            return super.state
        }
        set(value) { super.state = value }

    /**
     * Null when the preference was never written, so consentStateInfo can tell a missing record
     * from an empty map; boolPartnerConsents turns both cases into an empty map.
     */
    override val boolPartnerConsentRecord: AdsPartnerListStateInfo?
        get() = if (settings.boolPartnerConsent.isSet()) {
            AdsPartnerListStateInfo(settings.boolPartnerConsent.get())
        } else {
            null
        }

    /**
     * Built anew on each read, so it reflects whatever the preferences hold at that moment.
     */
    override val consentStateInfo: GdprConsentStateInfo get() = GdprConsentStateInfo(vendorListInfo, boolPartnerConsentRecord)

    override val boolPartnerConsents: Map<String, Boolean>
        get() = boolPartnerConsentRecord?.boolPartnersConsent ?: emptyMap()

    override val iabPartnerConsents: Map<String, Boolean>
        get() = settings.iabPartnerConsent.get()

    override val tcfString: String
        get() = settings.iabTcfString.get()

    init {
        settings.policyVersion.set(2)
        // combineLatest emits only after both region and LAT have emitted once, and again on every
        // later change of either; each emission rewrites gdprApplies through setGdprApplies.
        Observable.combineLatest(
            appliesProvider.observeRegion(),
            latProvider.latChanges()
        ) { region, isLatEnabled ->
            region to isLatEnabled
        }.map { (region, isLatEnabled) ->
            when (region) {
                Region.EU -> true
                Region.US_CA -> false
                // Outside the EU and California the LAT flag decides: OTHER with LAT enabled
                // stores 1, and OTHER with LAT disabled stores 0.
                Region.OTHER,
                Region.UNKNOWN -> isLatEnabled
            }
        }.doOnNext {
            this.setGdprApplies(it)
        }.subscribe()
    }

    override val isApplied: Boolean get() {
        // An unset RxSharedPreferences integer with no default reads as 0, so this is false until
        // the region stream first emits.
        return settings.gdprApplies.get() == 1
    }

    override fun setTcfString(value: String) {
        settings.iabTcfString.set(value)
        notifyChanged()
    }

    override fun updateConsent(
        state: GdprStatus,
        vendorList: VendorList?,
        vendorListInfo: VendorListStateInfo?,
        adsPartnerInfo: AdsPartnerListStateInfo?
    ) {
        // Stored first; a null vendorListInfo or a null partner map leaves the earlier stored
        // values in place.
        setVendorListInfo(vendorListInfo)
        setBoolPartnerConsent(adsPartnerInfo)
        // IAB partner consents are rebuilt only when both the list and its state info are given;
        // otherwise the previously stored map stays.
        if (vendorList != null && vendorListInfo != null) {
            val iabPartners = adsPartnerListProvider.iabPartners
            val iabPartnerConsents = IabConsentMapper.buildConsentMap(iabPartners,
                vendorList, vendorListInfo)
            settings.iabPartnerConsent.set(iabPartnerConsents)
        }
        // The status is written last, after the vendor and partner data it relates to.
        super.state = state
    }

    override fun observeState(): Single<Pair<GdprStatus, GdprConsentStateInfo>> {
        // For a known status, both version streams are filtered past -1 and the first combined
        // emission is taken. The combined value is discarded, and state and info are read at that
        // moment. While either version stays -1 the Single keeps waiting.
        return if (state != GdprStatus.UNKNOWN) {
            Observable.combineLatest(
                settings.vendorListVersion.asObservable().filter { it != -1 },
                settings.vendorListStateInfoVersion.asObservable().filter { it != -1 },
                { vendorList, vendorListInfo ->
                    vendorList == vendorListInfo
                })
                .firstOrError()
                .map { _ ->
                    state to consentStateInfo
                }
        } else {
            // UNKNOWN skips the wait; fromCallable reads state and info only when subscribed.
            Single
                .fromCallable {
                    state to consentStateInfo
                }
        }
    }

    override val vendorListInfo: VendorListStateInfo?
        get() {
            val version = settings.vendorListStateInfoVersion.get()
            val purposes = settings.purposes
            val legIntPurposes = settings.legIntPurposes
            val vendors = settings.vendors
            val legIntVendors = settings.legIntVendors
            // All five parts must be present: version 5 with legIntVendors never written yields
            // null rather than a partial info.
            return if (
                version != -1 &&
                purposes.isSet() &&
                legIntPurposes.isSet() &&
                vendors.isSet() &&
                legIntVendors.isSet()
            ) {
                VendorListStateInfo(
                    version,
                    purposes.get(),
                    legIntPurposes.get(),
                    vendors.get(),
                    legIntVendors.get()
                )
            } else {
                null
            }
        }

    fun setBoolPartnerConsent(adsPartnerInfo: AdsPartnerListStateInfo?) {
        if (adsPartnerInfo != null) {
            val boolPartnersConsent = adsPartnerInfo.boolPartnersConsent
            if (boolPartnersConsent != null) {
                settings.boolPartnerConsent.set(boolPartnersConsent)
            }
        }
    }

    /**
     * Maps true to 1 and false to 0, and calls notifyChanged on every call, whether or not the
     * stored value differs.
     */
    fun setGdprApplies(value: Boolean) {
        settings.gdprApplies.set(
            if (!value) 0 else 1
        )
        notifyChanged()
    }

    fun setVendorListInfo(vendorListInfo: VendorListStateInfo?) {
        if (vendorListInfo != null) {
            settings.purposes.set(vendorListInfo.purposes)
            settings.legIntPurposes.set(vendorListInfo.legIntPurposes)
            settings.vendors.set(vendorListInfo.vendors)
            settings.legIntVendors.set(vendorListInfo.legIntVendors)
            // The version is written after the four bitsets, and vendorListInfo treats a -1
            // version as no info.
            settings.vendorListStateInfoVersion.set(vendorListInfo.version)
        }
    }
}

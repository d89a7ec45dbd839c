/*
 * Keeps ad-preferences consent in AdPreferencesSettings and builds the objects the presenter
 * interface exposes from that storage. At construction it sets policyVersion to 2 and combines the
 * region and LAT streams. Each combined value resolves to one LAT flag, which is written to
 * gdprApplies as 1 or 0 and later read by isApplicable. setState first persists vendor-list and
 * partner consent, and IAB partner consent when it can be computed, then hands the state to the
 * base repository. Getters read storage on every access, so they reflect the latest writes.
 */
package consent3

import ads.consent.partners.AdsPartnerListInfo
import ads.consent.partners.AdsPartnerListStateInfo
import app.consent.vendors.ConsentCalculator
import applies.AppliesProvider
import applies.Region
import clock.Clock
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsConsent
import consent.BaseConsentRepository
import consent.vendorlist.VendorListData
import consent.vendorlist.VendorListSource
import consent.vendorlist.VendorListStateInfo
import lat.LatProvider

public class AdPreferencesPresenterImpl(
    settings: AdPreferencesSettings,
    calendar: Clock,
    appliesProvider: AppliesProvider,
    latProvider: LatProvider,
    override val vendorListProvider: VendorListSource,
    override val adsPartnerListProvider: AdsPartnerListInfo,
    override val adPrefsCache: AdPrefsConsent
) : BaseConsentRepository<ConsentState>(settings, calendar), AdPreferencesPresenter {

    /**
     * Kept as a property because a constructor parameter is visible only to initializers, and the
     * methods below need it.
     */
    private val settings: AdPreferencesSettings = settings

    // region Base implementation

    override val state: ConsentState
        get() = super.state

    public override fun isApplicable(): Boolean {
        // True only when gdprApplies holds 1, which setLatEnabled writes for an enabled flag.
        return settings.gdprApplies.get() == TCF_VERSION_1_0
    }

    public fun setLatEnabled(isEnabled: Boolean) {
        // Enabled writes 1 and disabled writes 0. The value is stored before notifyStateChanged,
        // so the new value is already in place when that call runs.
        settings.gdprApplies.set(if (isEnabled) TCF_VERSION_1_0 else TCF_VERSION_2_0)
        notifyStateChanged()
    }

    // endregion

    // region Presenter
    override var tcfString: String
        get() = settings.tcString.get()
        set(value) {
            // Store first, then notify, in the same order as setLatEnabled.
            settings.tcString.set(value)
            notifyStateChanged()
        }

    override val consentInfo: VendorListStateInfo?
        get() {
            val version = settings.vendorListStateInfoVersion.get()
            val purposes = settings.purposes
            val legIntPurposes = settings.legIntPurposes
            val vendors = settings.vendors
            val legIntVendors = settings.legIntVendors
            // Null unless the version differs from its -1 default and all four bitsets have been
            // set. For example, version 7 with all four set yields a VendorListStateInfo of
            // version 7.
            return if (
                version != -1 &&
                purposes.isSet() &&
                legIntPurposes.isSet() &&
                vendors.isSet() &&
                legIntVendors.isSet()
            ) {
                VendorListStateInfo(
                    version = version,
                    purposes = purposes.get(),
                    legIntPurposes = legIntPurposes.get(),
                    vendors = vendors.get(),
                    legIntVendors = legIntVendors.get()
                )
            } else {
                null
            }
        }

    public override val partnerConsent: AdsPartnerListStateInfo?
        get() = if (settings.boolPartnerConsent.isSet()) {
            AdsPartnerListStateInfo(settings.boolPartnerConsent.get())
        } else {
            null
        }

    override val partnerConsentMap: Map<String, Boolean>
        get() = partnerConsent?.boolPartnersConsent.orEmpty()

    override val iabPartnerConsent: Map<String, Boolean>
        get() = settings.iabPartnerConsent.get()

    override val stateInfo: ConsentStateInfo
        get() = ConsentStateInfo(consentInfo, partnerConsent)

    override fun observeStateInfo(): nl.y_2<Pair<ConsentState, ConsentStateInfo>> {
        // With state UNKNOWN the pair comes straight from createStateInfo without watching the
        // stored versions.
        return if (state == ConsentState.UNKNOWN) {
            nl.y_2.v { createStateInfo() }
        } else {
            // The lambdas given to G reject -1, the stored default. The combiner yields whether
            // the vendor-list version equals the state-info version; for example, 5 and 5 give
            // true.
            nl.r_2.h(
                settings.version
                    .asObservable()
                    .G { version -> isVendorListVersionValid(version) },
                settings.vendorListStateInfoVersion
                    .asObservable()
                    .G { version -> isVendorListStateInfoVersionValid(version) }
            ) { vendorListVersion: Int, vendorListStateInfoVersion: Int ->
                isVendorListVersionMatched(vendorListVersion, vendorListStateInfoVersion)
            }
                .I()
                .y { isLatEnabled -> createStateInfoOnLat(isLatEnabled) }
        }
    }

    override fun setState(
        state: ConsentState,
        vendorListData: VendorListData?,
        consentInfo: VendorListStateInfo?,
        partnerInfo: AdsPartnerListStateInfo?
    ) {
        // A null consentInfo or partnerInfo leaves the stored values untouched, since both setters
        // skip null.
        setConsentInfo(consentInfo)
        setPartnerConsent(partnerInfo)
        // IAB partner consent is recomputed only when both the vendor list and the consent info
        // are supplied; otherwise the previous map stays.
        if (vendorListData != null && consentInfo != null) {
            settings.iabPartnerConsent.set(
                ConsentCalculator.computeVendorConsents(
                    iabPartners = adsPartnerListProvider.iabPartners,
                    vendorListData = vendorListData,
                    vendorListStateInfo = consentInfo
                )
            )
        }
        // The base state changes last, after all consent data has been persisted.
        super.setState(state)
    }

    fun setPartnerConsent(partnerConsent: AdsPartnerListStateInfo?) {
        val boolPartnerConsent = partnerConsent?.boolPartnersConsent
        if (boolPartnerConsent != null) {
            settings.boolPartnerConsent.set(boolPartnerConsent)
        }
    }

    fun setConsentInfo(consentInfo: VendorListStateInfo?) {
        if (consentInfo != null) {
            settings.purposes.set(consentInfo.purposes)
            settings.legIntPurposes.set(consentInfo.legIntPurposes)
            settings.vendors.set(consentInfo.vendors)
            settings.legIntVendors.set(consentInfo.legIntVendors)
            // The version is written after the four bitsets. consentInfo returns non-null only
            // when all five are stored and the version is not -1.
            settings.vendorListStateInfoVersion.set(consentInfo.version)
        }
    }

    private fun createStateInfo(): Pair<ConsentState, ConsentStateInfo> {
        return Pair(state, stateInfo)
    }

    private fun createStateInfoOnLat(isLatEnabled: Boolean): Pair<ConsentState, ConsentStateInfo> {
        return Pair(state, stateInfo)
    }

    private fun isVendorListVersionValid(version: Int): Boolean {
        return version != -1
    }

    private fun isVendorListStateInfoVersionValid(version: Int): Boolean {
        return version != -1
    }

    private fun isVendorListVersionMatched(
        vendorListVersion: Int,
        vendorListStateInfoVersion: Int
    ): Boolean {
        return vendorListVersion == vendorListStateInfoVersion
    }

    // endregion

    init {
        // Written on every construction, replacing any stored policy version.
        settings.policyVersion.set(2)

        // The region and LAT values given to the combiner are paired, reduced to one flag by
        // resolveLatEnabled and written through onLatStateChanged to gdprApplies.
        nl.r_2.h(
            appliesProvider.observeRegion(),
            latProvider.observeEnabled()
        ) { region: Region, isLatEnabled: Boolean -> createRegionLatPair(region, isLatEnabled) }
            .b0 { regionLatPair -> resolveLatEnabled(regionLatPair) }
            .C { isLatEnabled -> onLatStateChanged(isLatEnabled) }
            .v0()
    }

    private fun createRegionLatPair(region: Region, isLatEnabled: Boolean): Pair<Region, Boolean> {
        return Pair(region, isLatEnabled)
    }

    private fun resolveLatEnabled(regionLatPair: Pair<Region, Boolean>): Boolean {
        // EU yields true and US_CA false whatever the LAT flag is. Only OTHER and UNKNOWN pass the
        // flag through; for example, (OTHER, false) gives false, so gdprApplies becomes 0.
        return when (regionLatPair.first) {
            Region.EU -> true // Forcing enabled in eu
            Region.US_CA -> false // Forcing none preferred in us-ca
            Region.OTHER, Region.UNKNOWN -> regionLatPair.second
        }
    }

    private fun onLatStateChanged(isLatEnabled: Boolean) {
        setLatEnabled(isLatEnabled)
    }

    /**
     * These are the two values stored in gdprApplies: 1 for an enabled resolved flag and 0
     * otherwise.
     */
    private companion object {
        const val TCF_VERSION_1_0 = 1
        const val TCF_VERSION_2_0 = 0
    }
}

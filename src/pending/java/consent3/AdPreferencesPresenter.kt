/*
 * Declares the ad-preferences consent repository. It covers the stored TCF string, vendor-list and
 * partner consent, and their combination as ConsentStateInfo. Its setState records a new
 * ConsentState together with optional consent data.
 */
package consent3

import ads.consent.partners.AdsPartnerListInfo
import ads.consent.partners.AdsPartnerListStateInfo
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsConsent
import consent.ConsentRepository
import consent.vendorlist.VendorListData
import consent.vendorlist.VendorListSource
import consent.vendorlist.VendorListStateInfo

/**
 * Consent state and stored consent data for ad preferences.
 */
public interface AdPreferencesPresenter : ConsentRepository<ConsentState> {

    public val consentInfo: VendorListStateInfo?
    public var tcfString: String
    public val partnerConsent: AdsPartnerListStateInfo?
    public val partnerConsentMap: Map<String, Boolean>
    public val stateInfo: ConsentStateInfo
    public val adPrefsCache: AdPrefsConsent
    public val vendorListProvider: VendorListSource
    public val adsPartnerListProvider: AdsPartnerListInfo

    /**
     * Yields the current ConsentState paired with the ConsentStateInfo built from stored consent
     * data.
     */
    public fun observeStateInfo(): nl.y_2<Pair<ConsentState, ConsentStateInfo>>
    public fun setState(
        state: ConsentState,
        vendorListData: VendorListData? = null,
        consentInfo: VendorListStateInfo? = null,
        partnerInfo: AdsPartnerListStateInfo? = null
    )

    public val iabPartnerConsent: Map<String, Boolean>
}

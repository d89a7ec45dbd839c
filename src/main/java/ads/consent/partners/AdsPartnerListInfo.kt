package ads.consent.partners

import io.reactivex.Maybe

/**
 * Encapsulates all data related to additional ads networks
 */
internal interface AdsPartnerListInfo {
    val boolPartners: List<AdsBoolPartnerData>
    val iabPartners: List<AdsIabPartnerData>

    /**
     * Signals when the partner list changed since the stored version.
     */
    fun observeUpdates(): Maybe<Unit>
}

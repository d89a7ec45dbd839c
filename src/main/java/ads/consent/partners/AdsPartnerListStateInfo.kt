package ads.consent.partners

/**
 * Consent state of the boolean ads partners
 *
 * @property boolPartnersConsent Map<PartnerName, Consent>
 */
internal data class AdsPartnerListStateInfo(
    val boolPartnersConsent: Map<String, Boolean>,
) {
    /**
     * toMap gives the copy its own map instead of sharing this one's.
     */
    fun duplicate(): AdsPartnerListStateInfo {
        return copy(
            boolPartnersConsent = boolPartnersConsent.toMap()
        )
    }
}

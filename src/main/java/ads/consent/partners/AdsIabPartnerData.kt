package ads.consent.partners

/**
 * Represents IAB partner data
 *
 * @property name partner name
 * @property vendorId partner IAB vendor ID
 */
internal data class AdsIabPartnerData(
    val name: String,
    val vendorId: Int
)

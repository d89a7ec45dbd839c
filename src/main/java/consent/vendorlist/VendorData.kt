/*
 * Vendor entry from the vendor list, with its purpose lists and an optional deletion timestamp.
 */
package consent.vendorlist

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

data class VendorData(
    val id: Int,
    val name: String,
    val purposes: List<PurposeData>,
    val legitimateInterestPurposes: List<PurposeData>,
    val specialPurposes: List<PurposeData>,
    val features: List<PurposeData>,
    val policyUrl: String,
    val deletedTimestamp: Long?
) {
    /**
     * True only if the vendor is not deleted, has at least one non-empty list, and every purpose
     * and legitimate-interest id is in its PurposeIdSets set; e.g. an undeleted vendor with only
     * features is active.
     */
    val isActive: Boolean
        get() = (deletedTimestamp == null)
                && (purposes.isNotEmpty() || legitimateInterestPurposes.isNotEmpty()
                || specialPurposes.isNotEmpty() || features.isNotEmpty())
                && purposes.all { it.id in PurposeIdSets.purposes }
                && legitimateInterestPurposes.all { it.id in PurposeIdSets.legIntPurposes }
}

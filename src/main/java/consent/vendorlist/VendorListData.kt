/*
 * Parsed vendor list: its version and language, the global purposes, special purposes and
 * features, and all stacks and vendors.
 */
package consent.vendorlist

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

data class VendorListData(
    val version: Int,
    val language: String,
    val purposes: List<PurposeData>,
    val specialPurposes: List<PurposeData>,
    val features: List<PurposeData>,
    val stacks: List<StackData>,
    val vendors: List<VendorData>
)

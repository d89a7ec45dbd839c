/*
 * Vendor-list stack: an id, a name, a description and its purposes.
 */
package consent.vendorlist

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

data class StackData(
    val id: Int,
    val name: String,
    val description: String,
    val purposes: List<PurposeData>
)

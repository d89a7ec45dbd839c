/*
 * Exposes the current region, its source and the GDPR vendor list version, plus refresh and
 * observe calls.
 */
package applies

import nl.r_2
import nl.y_2

interface AppliesProvider {
    var region: Region
    val regionSource: RegionSource
    val gdprVendorListVersion : Int
    fun refreshApplies(): y_2<Region>
    fun observeGdprVendorListVersion(): r_2<Int>
    fun observeRegion(): r_2<Region>
}

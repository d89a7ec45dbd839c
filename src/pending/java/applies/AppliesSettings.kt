/*
 * Groups the three stored preferences for region, region source and vendor list version.
 */
package applies

import tc.f_2

interface AppliesSettings {
    val regionSourcePreference: f_2<RegionSource>
    val gdprVendorListVersionPreference: f_2<Int>
    val region: f_2<Region>
}

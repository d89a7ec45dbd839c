/*
 * Backs AppliesSettings with Preferences entries, storing each enum as its integer code in string
 * form. Each property getter calls prefs again on every access. When nothing is stored, the
 * defaults are an UNKNOWN region, a MANUAL source and version -1.
 */
package applies

import preferences.Preferences
import tc.f_2

class SharedPrefsAppliesSettings(
    private val prefs: Preferences
) : AppliesSettings {

    override val regionSourcePreference: f_2<RegionSource>
        get() = prefs.preference(
            KEY_REGION_SOURCE,
            RegionSource.MANUAL,
            RegionSourceConverter()
        )

    override val gdprVendorListVersionPreference: f_2<Int>
        get() = prefs.intPreference(KEY_SERVER_GDPR_VENDOR_LIST_VERSION, -1)

    override val region: f_2<Region>
        get() = prefs.preference(KEY_REGION, Region.UNKNOWN, RegionConverter())

    companion object {
        private const val KEY_REGION = "region"
        private const val KEY_SERVER_GDPR_VENDOR_LIST_VERSION = "serverGdprVendorListVersion"
        private const val KEY_REGION_SOURCE = "region_source"
    }

    /**
     * Decoding goes through toIntOrNull, so "2" gives US_CA, while "abc" gives null and therefore
     * UNKNOWN.
     */
    class RegionConverter : f_2.a_2<Region> {
        override fun a(serialized: String): Region {
            return Region.fromCode(serialized.toIntOrNull())
        }

        override fun serialize(value: Region): String {
            return value.code.toString()
        }
    }

    /**
     * This uses the same scheme: "2" reads as SERVER, and any unparseable or unmatched value reads
     * as MANUAL.
     */
    class RegionSourceConverter : f_2.a_2<RegionSource> {
        override fun a(serialized: String): RegionSource {
            return RegionSource.fromCode(serialized.toIntOrNull())
        }

        override fun serialize(value: RegionSource): String {
            return value.code.toString()
        }
    }

}

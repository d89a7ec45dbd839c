/*
 * Backs each setting with Prefs, and every getter asks prefs again on each access.
 */
package com.lorrafen.region

import com.lorrafen.consent.prefs.Prefs
import com.f2prateek.rx.preferences2.Preference

internal class PrefsAppliesSettings(private val prefs: Prefs) : AppliesSettings {

    override val regionSource: Preference<RegionSource>
        get() = prefs.getObject("region_source", RegionSource.MANUAL, RegionSourceSerializer())

    /**
     * Stays -1 until a successful server refresh stores a version.
     */
    override val serverGdprVendorListVersion: Preference<Int>
        get() = prefs.getInteger("serverGdprVendorListVersion", -1)

    override val region: Preference<Region>
        get() = prefs.getObject("region", Region.UNKNOWN, RegionSerializer())
}

/*
 * Stores a region source as its code string, so SERVER saves as "2". Text that is unparsable or
 * matches no code reads back as MANUAL.
 */
package com.lorrafen.region

import com.f2prateek.rx.preferences2.Preference

internal class RegionSourceSerializer : Preference.Converter<RegionSource> {

    override fun deserialize(serialized: String): RegionSource {
        val code = serialized.toIntOrNull()
        return RegionSource.fromCode(code)
    }

    override fun serialize(value: RegionSource): String {
        return value.code.toString()
    }
}

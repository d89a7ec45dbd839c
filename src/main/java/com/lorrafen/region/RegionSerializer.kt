/*
 * Stores a region as its code string, so EU saves as "1". Text that is unparsable or matches no
 * code reads back as UNKNOWN.
 */
package com.lorrafen.region

import com.f2prateek.rx.preferences2.Preference

internal class RegionSerializer : Preference.Converter<Region> {

    override fun deserialize(serialized: String): Region {
        val code = serialized.toIntOrNull()
        return Region.fromCode(code)
    }

    override fun serialize(value: Region): String {
        return value.code.toString()
    }
}

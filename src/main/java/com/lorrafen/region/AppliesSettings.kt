/*
 * Declares the stored preferences for the region, its source and the server vendor list version.
 */
package com.lorrafen.region

import com.f2prateek.rx.preferences2.Preference

internal interface AppliesSettings {

    //region Server Applies

    val regionSource: Preference<RegionSource>

    val serverGdprVendorListVersion: Preference<Int>

    val region: Preference<Region>

    //endregion
}

/*
 * Adapts each consent-related provider into an analytics EventProvider, one property per source.
 * Two adapters, appliesSource and appliesPrefsSource, read the same AppliesProvider.
 * combinedSource groups five of the adapters; appliesPrefsSource is exposed on its own and is not
 * part of it. ConsentAssembly builds its own composites from these same properties.
 */
package com.lorrafen.consent.assembly

import com.lorrafen.analytics.eventproviders.EventProvider
import com.lorrafen.consent.analytics.CcpaConsentStateProvider
import com.lorrafen.consent.analytics.CompositeConsentStateProvider
import com.lorrafen.consent.analytics.EasyConsentStateProvider
import com.lorrafen.consent.analytics.GdprConsentStateProvider
import com.lorrafen.consent.analytics.LatConsentStateProvider
import com.lorrafen.consent.analytics.RegionAppliesStateProvider
import com.lorrafen.consent.analytics.RegionDetectionStateProvider
import com.lorrafen.consent.lat.LatProvider
import com.lorrafen.region.AppliesProvider
import com.lorrafen.consent.state.ccpa.CcpaRepository
import com.lorrafen.consent.ccpa.CcpaConsentState
import com.lorrafen.consent.gdpr.GdprConsentState

internal class ConsentDataSources(
        latProvider: LatProvider,
        appliesProvider: AppliesProvider,
        easyManager: CcpaConsentState,
        gdprManager: GdprConsentState,
        ccpaManager: CcpaRepository
) {
    val latSource: EventProvider = LatConsentStateProvider(latProvider)
    val appliesSource: EventProvider = RegionAppliesStateProvider(appliesProvider)
    /**
     * Second adapter over the same applies provider; it is left out of combinedSource.
     */
    val appliesPrefsSource: EventProvider =
            RegionDetectionStateProvider(appliesProvider)
    val easySource: EventProvider = EasyConsentStateProvider(easyManager)

    val gdprSource: EventProvider = GdprConsentStateProvider(gdprManager)

    val ccpaSource: EventProvider = CcpaConsentStateProvider(ccpaManager)

    /**
     * Groups the LAT, applies, easy, GDPR and CCPA sources, excluding appliesPrefsSource.
     */
    val combinedSource =
            CompositeConsentStateProvider(
                    latSource,
                    appliesSource,
                    easySource,
                    gdprSource,
                    ccpaSource
            )
}

/*
 * Binds CCPA status storage to the shared repository base and reports CCPA as always applied, with
 * no region check.
 */
package com.lorrafen.consent.ccpa

import com.lorrafen.clock.TimeProvider
import com.lorrafen.consent.state.BaseConsentRepository

internal class CcpaConsentStateImpl(
    settings: CcpaSettings,
    calendar: TimeProvider
) : BaseConsentRepository<CcpaStatus>(settings, calendar), CcpaConsentState {

    override val isApplied = true
}

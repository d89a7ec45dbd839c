package com.lorrafen.consent.state.ccpa

import com.lorrafen.consent.state.ConsentSettings
import e.e.a.a.f_2

/**
 * Writes to these fields leave the modification timestamps unchanged.
 */
interface CcpaSettings : ConsentSettings<CcpaState> {

    /**
     * Defines if CCPA applies to current user.
     */
    val applies: f_2<Boolean>

    /**
     * Last United States Privacy string.
     */
    val ccpaString: f_2<String>
}

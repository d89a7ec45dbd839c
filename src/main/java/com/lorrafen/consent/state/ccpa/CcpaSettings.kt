package com.lorrafen.consent.state.ccpa

import com.lorrafen.consent.state.ConsentSettings
import com.f2prateek.rx.preferences2.Preference

/**
 * Writes to these fields leave the modification timestamps unchanged.
 */
interface CcpaSettings : ConsentSettings<CcpaState> {

    /**
     * Defines if CCPA applies to current user.
     */
    val applies: Preference<Boolean>

    /**
     * Last United States Privacy string.
     */
    val ccpaString: Preference<String>
}

package com.lorrafen.consent

import com.lorrafen.consent.abtest.UiVariant
import e.e.a.a.f_2

/**
 * Settings for the [ConsentManager].
 */
interface ConsentSettings {
    val uiVariant: f_2<UiVariant>
    /**
     * Set to true by the consent manager when the first flow reaches FINISH.
     */
    val initialCheck: f_2<Boolean>
}

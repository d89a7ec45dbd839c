/*
 * Persisted preferences the consent manager reads and writes: the UI variant and the first-check
 * flag.
 */
package com.lorrafen.consent

import com.lorrafen.consent.abtest.UiVariant
import com.f2prateek.rx.preferences2.Preference

/**
 * Settings for the [ConsentManager].
 */
interface ConsentSettings {
    val uiVariant: Preference<UiVariant>
    val initialCheck: Preference<Boolean>
}

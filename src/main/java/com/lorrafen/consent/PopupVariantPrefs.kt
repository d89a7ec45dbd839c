/*
 * Stores the popup UI variant and the initial-check flag in Prefs. The variant is saved as its
 * integer value in string form and defaults to NATIVE; the flag defaults to false.
 */
package com.lorrafen.consent

import com.lorrafen.consent.abtest.UiVariant
import com.lorrafen.consent.prefs.Prefs
import com.f2prateek.rx.preferences2.Preference

internal class PopupVariantPrefs(private val prefs: Prefs) : ConsentSettings {

    override val uiVariant: Preference<UiVariant>
        get() = prefs.getObject("popupVariant", UiVariant.NATIVE, PopupVariantSerializer())

    override val initialCheck: Preference<Boolean>
        get() = prefs.getBoolean("isInitialCheckPassed", false)

    private class PopupVariantSerializer : Preference.Converter<UiVariant> {

        // A non-numeric string gives null, which is passed unchanged to getByValue.
        override fun deserialize(serialized: String): UiVariant =
            serialized.toIntOrNull().let(UiVariant::getByValue)

        override fun serialize(value: UiVariant): String =
            value.value.toString()
    }
}

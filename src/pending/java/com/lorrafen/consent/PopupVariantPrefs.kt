package com.lorrafen.consent

import com.lorrafen.consent.abtest.UiVariant
import com.lorrafen.consent.prefs.Prefs
import e.e.a.a.f_2

/**
 * Stored under the key "popupVariant"; NATIVE is the default.
 */
internal class PopupVariantPrefs(private val prefs: Prefs) : ConsentSettings {

    override val uiVariant: f_2<UiVariant>
        get() = prefs.custom("popupVariant", UiVariant.NATIVE, PopupVariantSerializer())

    override val initialCheck: f_2<Boolean>
        get() = prefs.bool("isInitialCheckPassed", false)

    private class PopupVariantSerializer : f_2.a_2<UiVariant> {

        // Text that is not an integer becomes null, so UiVariant.fromValue decides what a bad
        // stored value maps to.
        override fun a(serialized: String): UiVariant =
            serialized.toIntOrNull().let(UiVariant::fromValue)

        override fun serialize(value: UiVariant): String =
            value.value.toString()
    }
}

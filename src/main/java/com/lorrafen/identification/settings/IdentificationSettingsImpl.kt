/*
 * Backs the EUID setting with a fixed-name preferences file from getPreferences, wrapped in
 * RxSharedPreferences so the value can be read, set or observed as a preference.
 */
package com.lorrafen.identification.settings

import android.content.Context
import com.lorrafen.extensions.getPreferences
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

class IdentificationSettingsImpl(context: Context) : IdentificationSettings {

    private val prefs: RxSharedPreferences = RxSharedPreferences.create(
        context.getPreferences(
            "com.lorrafen.identification.IDENTIFICATION_SETTINGS"
        )
    )

    /**
     * Read and written under the "EUID" key.
     */
    override val euid: Preference<String> = prefs.getString(
        "EUID"
    )

}

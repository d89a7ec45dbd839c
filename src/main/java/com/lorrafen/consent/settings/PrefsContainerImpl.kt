/*
 * Builds every store eagerly at construction, giving each its own private preferences file named
 * com.lorrafen.consent plus a suffix; for example, "gdpr" becomes com.lorrafen.consent.gdpr. The
 * GDPR store and the repository CCPA store also receive the app's default preferences, and one
 * GdprSettingsImpl instance backs three properties.
 */
package com.lorrafen.consent.settings

import android.content.Context
import androidx.preference.PreferenceManager
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.lorrafen.consent.PopupVariantPrefs
import com.lorrafen.consent.ccpa.CcpaSettingsImpl
import com.lorrafen.consent.gdpr.GdprSettingsImpl
import com.lorrafen.consent.lat.PrefsLatPreferenceSource
import com.lorrafen.consent.prefs.Prefs
import com.lorrafen.region.PrefsAppliesSettings
import com.lorrafen.sync.PrefsSyncFlagProvider

/**
 * One preferences file per store, since the stores share key names ("state"); the IAB keys go to
 * the default preferences, where ad SDKs read them.
 */
internal class PrefsContainerImpl(private val context: Context, gson: Gson) : PrefsContainer {

    /**
     * Each call creates a new Prefs wrapper; the suffixes passed below are all distinct, so no two
     * stores share a file.
     */
    private fun prefs(name: String) = Prefs(context, "com.lorrafen.consent.$name")

    private val defaultPrefs = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context))

    override val latPreferenceSource = PrefsLatPreferenceSource(prefs("lat"))
    override val appliesSettings = PrefsAppliesSettings(prefs("applies"))
    override val gdprSettings = GdprSettingsImpl(prefs("gdpr"), defaultPrefs, gson)
    /**
     * Same object as gdprSettings, so reads through vendorListObservables or adsPartnerSettings
     * see the same data.
     */
    override val vendorListObservables = gdprSettings
    override val adsPartnerSettings = gdprSettings
    override val ccpaSettings = CcpaSettingsImpl(prefs("easy"))
    override val ccpaRepositorySettings = com.lorrafen.consent.state.ccpa.CcpaSettingsImpl(prefs("ccpa"), defaultPrefs)
    override val consentSettings = PopupVariantPrefs(prefs("settings"))
    override val syncFlagProvider = PrefsSyncFlagProvider(prefs("sync"))
}

/*
 * Moves consent answers once from the legacy CONSENT_SETTINGS preferences file into the stores of
 * a PrefsContainer. migrate does nothing when the completion flag is set or the file is empty.
 * Otherwise it copies each legacy key that is present, mapping its old integer, boolean or string
 * to the new enum, and then sets the flag in the old file.
 */
package com.lorrafen.consent.settings.migration

import android.content.Context
import com.lorrafen.consent.ccpa.CcpaStatus
import com.lorrafen.consent.gdpr.GdprStatus
import com.lorrafen.consent.settings.PrefsContainer
import com.lorrafen.consent.state.ccpa.CcpaState
import com.lorrafen.region.Region
import com.lorrafen.region.RegionSource

/**
 * Copies the consent answers of the legacy settings file into the stores once (the rules of
 * app.consent2.ConsentPrefsMigrator); keys absent from the legacy file leave the stores untouched.
 */
internal class PrefsMigrator(private val context: Context, private val prefs: PrefsContainer) {

    fun migrate() {
        val old = context.getSharedPreferences("com.lorrafen.consent.CONSENT_SETTINGS", Context.MODE_PRIVATE)
        // An empty legacy file returns before the flag is written, so every later call checks it
        // again.
        if (old.getBoolean(MIGRATED, false) || old.all.isEmpty()) return
        if (old.contains("gdpr_state")) {
            prefs.appliesSettings.region.set(
                when (old.getInt("gdpr_state", 0)) {
                    0 -> Region.OTHER
                    1 -> Region.EU
                    2 -> Region.US_CA
                    else -> Region.UNKNOWN
                }
            )
        }
        old.getString("gdpr_detection", null)?.let {
            // Only the exact value no_response maps to MANUAL; any other stored string, such as
            // "ok", maps to SERVER.
            prefs.appliesSettings.regionSource.set(if (it == "no_response") RegionSource.MANUAL else RegionSource.SERVER)
        }
        if (old.contains("consent_easy_state")) {
            prefs.ccpaSettings.state.set(if (old.getInt("consent_easy_state", 0) == 1) CcpaStatus.ACCEPTED else CcpaStatus.UNKNOWN)
        }
        if (old.contains("do_not_sell_option")) {
            // The mapping is inverted: true stores REJECTED and false stores ACCEPTED.
            prefs.ccpaRepositorySettings.state.set(if (old.getBoolean("do_not_sell_option", false)) CcpaState.REJECTED else CcpaState.ACCEPTED)
        }
        if (old.contains("consent_ads_state")) {
            prefs.gdprSettings.state.set(
                when (old.getInt("consent_ads_state", 0)) {
                    1 -> GdprStatus.ACCEPTED
                    -1 -> GdprStatus.REJECTED
                    else -> GdprStatus.UNKNOWN
                }
            )
        }
        // Written last, so the flag is set only after every present key has been copied; apply
        // saves it asynchronously.
        old.edit().putBoolean(MIGRATED, true).apply()
    }

    private companion object {
        const val MIGRATED = "migration_completed"
    }
}

package com.lorrafen.analytics.migration

import android.content.Context
import android.content.SharedPreferences
import com.lorrafen.extensions.getPreferences

/**
 * Obtains the settings shared preferences and runs [migrator] on them.
 */
internal class MigratingPreferences(context: Context, migrator: Migrator) :
    MigrationAware {
    private val prefs: SharedPreferences = context.getPreferences("com.lorrafen.analytics.ets.SETTINGS")

    init {
        // Migration starts during construction, so every new instance triggers it on the settings
        // preferences.
        migrator.migrate(prefs)
    }
}

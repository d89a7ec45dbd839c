package com.lorrafen.analytics.migration

import android.content.SharedPreferences

/**
 * Migrates data from SharedPreferences object.
 */
internal interface Migrator {
    /**
     * Implementations may return before migration completes; VersionMigrator does.
     */
    fun migrate(prefs: SharedPreferences)
}

package com.lorrafen.config.storage

import android.content.Context
import java.io.File

internal object ConfigPrefsMigration {

    /**
     * Attempts to move consent module's shared preferences to config.
     *
     * If original prefs file does not exist or any error occurred during moving - this attempt will be ignored.
     * [Context] object is passed for convenience and returned to the caller as-is.
     *
     * @param context Android application context for reading old shared prefs.
     * @return The same reference to [context] object passed as an argument.
     */
    fun moveConsentPrefsToConfig(context: Context): Context {
        // Any exception while moving is swallowed, so a failed move never blocks creating
        // ConfigStorage.
        runCatching {
            // shared_prefs sits beside filesDir, so its parent is the app data directory. The new
            // file name matches ConfigStorage.PREFS_NAME.
            val oldPrefPath = "${context.filesDir.parent}/shared_prefs/com.lorrafen.consent.CONFIG_SETTINGS.xml"
            val newPrefPath = "${context.filesDir.parent}/shared_prefs/com.lorrafen.config.CONFIG_SETTINGS.xml"

            val oldPrefFile = File(oldPrefPath)
            if (oldPrefFile.exists()) {
                // A false result from renameTo is ignored. The old file then stays and the move is
                // tried again the next time this runs.
                oldPrefFile.renameTo(File(newPrefPath))
            }
        }
        return context
    }
}

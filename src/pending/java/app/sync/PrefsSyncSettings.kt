/*
 * Reads the sync-pending flag from stored preferences, defaulting to false.
 */
package app.sync

import preference.Preference
import storage.Preferences

class PrefsSyncSettings(private val prefs: Preferences) : SyncSettings {
    override val shouldSync: Preference<Boolean> get() = prefs.getBoolean("shouldSync", false)
}

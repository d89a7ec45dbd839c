/*
 * Holds the stored flag that marks a sync request as pending.
 */
package app.sync

import preference.Preference

interface SyncSettings {
    val shouldSync: Preference<Boolean>
}

/*
 * Replays the old per-event flags into EventTracker, registering each event name whose stored
 * value is true.
 */
package app.settings.migration

import ads.core.EasyAdsLogger
import android.content.Context
import android.content.SharedPreferences
import events.EventTracker
import prefs.Initializer

class EventsSettingsMigration(context: Context, private val settings: EventTracker) :
        Initializer(context, EasyAdsLogger.instance) {

    //region Initializer
    override val preferencesName: String = "com.lorrafen.ads.EVENTS_SETTINGS"

    override fun migrate(oldPrefs: SharedPreferences) {
        val oldMap = oldPrefs.all
        oldMap.forEach {
            val value = it.value
            // Only a Boolean true matches; false, strings such as "true", and numbers are skipped.
            if (value == true) {
                EasyAdsLogger.instance.debug("Migrating eventSent entry [${it.key}, ${it.value}]")
                settings.trackEvent(it.key)
            }
        }
    }
    //endregion
}

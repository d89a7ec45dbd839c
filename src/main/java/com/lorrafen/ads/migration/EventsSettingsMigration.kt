/*
 * Replays the old event-sent flags into EventFilter: each entry of the old preferences whose value
 * is the Boolean true is passed to track under its key.
 */
package com.lorrafen.ads.migration

import android.content.Context
import android.content.SharedPreferences
import com.lorrafen.ads.analytics.filter.EventFilter
import com.lorrafen.ads.logging.AdsLogger
import com.lorrafen.migration.SettingsMigration

private const val PREFS_NAME: String = "com.lorrafen.ads.EVENTS_SETTINGS"

internal class EventsSettingsMigration(
    context: Context,
    val settings: EventFilter
) : SettingsMigration(context, AdsLogger) {

    override fun prefsName(): String = PREFS_NAME

    override fun migrateValues(oldPrefs: SharedPreferences) {
        //Migrating event sent map
        oldPrefs.all
            .filter {
                // Entries stored as false, or with any other type such as the string "true", are
                // skipped and never tracked.
                it.value == true
            }
            .forEach {
                AdsLogger.logFine("Migrating eventSent entry [${it.key}, ${it.value}]")
                settings.track(it.key)
            }
    }
}

/*
 * Copies spent time, a session count and a group name from the old SharedPreferences into
 * SettingsStorage, logging each value after it is written. Keys that are missing fall back to 0 or
 * an empty string, and those defaults are still written.
 */
package com.lorrafen.ads.migration

import android.content.Context
import android.content.SharedPreferences
import com.lorrafen.ads.logging.AdsLogger
import com.lorrafen.ads.settings.SettingsStorage
import com.lorrafen.migration.SettingsMigration

internal class AnalyticsSettingsMigration(
    context: Context,
    private val settings: SettingsStorage
) : SettingsMigration(context, AdsLogger) {

    override fun prefsName(): String = "com.lorrafen.ads.ANALYTICS_SETTINGS"

    override fun migrateValues(oldPrefs: SharedPreferences) {
        //SpentTime migration
        val spentTime: Long = oldPrefs.getLong("spent_time", 0)
        settings.spentTime = spentTime
        AdsLogger.logFine("Migrating spentTime = $spentTime")

        val sessionToSend: Int = oldPrefs.getInt("KEY_SESSION_TO_SEND", 0)
        settings.session = sessionToSend
        AdsLogger.logFine("Migrating abTestWaterfallSessionToSend = $sessionToSend")

        //CurrentGroup migration
        val group: String = oldPrefs.getString("KEY_CURRENT_GROUP", "") ?: ""
        settings.group = group
        AdsLogger.logFine("Migrating abTestWaterfallCurrentGroup = $group")
    }
}

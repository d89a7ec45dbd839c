/*
 * Copies three values from the old analytics preferences into AppStorage and logs each one. Absent
 * keys fall back to 0, 0 and an empty string.
 */
package app.settings.migration

import ads.core.EasyAdsLogger
import android.content.Context
import android.content.SharedPreferences
import app.valderia.AppStorage
import prefs.Initializer

class AnalyticsSettingsMigration(context: Context, private val settings: AppStorage) :
    Initializer(context, EasyAdsLogger.instance) {

    //region Initializer
    override val preferencesName = "com.lorrafen.ads.ANALYTICS_SETTINGS"

    override fun migrate(oldPrefs: SharedPreferences) {
        // Read as a Long and stored as played seconds.
        val spentTime = oldPrefs.getLong("spent_time", 0L)
        settings.setPlayedSeconds(spentTime)
        EasyAdsLogger.instance.debug("Migrating spentTime = $spentTime")

        val abTestWaterfallSessionToSend = oldPrefs.getInt("KEY_SESSION_TO_SEND", 0)
        settings.setAbTestWaterfallSessionToSend(abTestWaterfallSessionToSend)
        EasyAdsLogger.instance.debug("Migrating abTestWaterfallSessionToSend = $abTestWaterfallSessionToSend")

        // orEmpty turns a null stored string into an empty one, so the setter never receives null.
        val abTestWaterfallCurrentGroup = oldPrefs.getString("KEY_CURRENT_GROUP", "").orEmpty()
        settings.setAbTestWaterfallCurrentGroup(abTestWaterfallCurrentGroup)
        EasyAdsLogger.instance.debug("Migrating abTestWaterfallCurrentGroup = $abTestWaterfallCurrentGroup")
    }
    //endregion
}

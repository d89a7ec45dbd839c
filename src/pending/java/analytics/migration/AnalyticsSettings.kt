/*
 * Opens the analytics settings preferences and passes them to the given PrefsMigrator as soon as
 * they are obtained.
 */
package analytics.migration

import android.content.Context
import android.content.SharedPreferences
import com.lorrafen.extensions.getPreferences

class AnalyticsSettings(context: Context, migrator: PrefsMigrator) : AnalyticsSettingsApi {

    private val prefs: SharedPreferences =
        context.getPreferences("com.lorrafen.analytics.ets.SETTINGS").also(migrator::migrate)

}

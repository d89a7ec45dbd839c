/*
 * Contract for bringing data tied to a given preferences file up to date.
 */
package analytics.migration

import android.content.SharedPreferences

interface PrefsMigrator {

    fun migrate(prefs: SharedPreferences)

}

/*
 * Stores three strings (the config ETag, the stored config and the stored app version) in one
 * named SharedPreferences file, backing the ConfigSettings interface.
 */
package analytics.store

import android.content.Context
import android.content.SharedPreferences
import analytics.ConfigSettings
import androidx.core.content.edit
import com.lorrafen.extensions.getPreferences

internal class EventInfoPrefs(
    context: Context
) : ConfigSettings {

    private val prefs: SharedPreferences = context.getPreferences(PREFS_NAME)

    /**
     * Reads fall back to an empty string both when the key is absent and when the stored value is
     * null, so callers never see null.
     */
    override var etag: String
        get() = prefs.getString(KEY_CONFIG_ETAG, "").orEmpty()
        set(value) {
            // The core-ktx edit block applies the change asynchronously by default rather than
            // committing it.
            prefs.edit {
                putString(KEY_CONFIG_ETAG, value)
            }
        }

    override var storedConfig: String
        get() = prefs.getString(KEY_STORED_CONFIG, "").orEmpty()
        set(value) {
            prefs.edit {
                putString(KEY_STORED_CONFIG, value)
            }
        }

    override var storedAppVersion: String
        get() = prefs.getString(KEY_STORED_APP_VERSION, "").orEmpty()
        set(value) {
            prefs.edit {
                putString(KEY_STORED_APP_VERSION, value)
            }
        }

    companion object {
        private const val PREFS_NAME = "com.lorrafen.analytics.SETTINGS"

        private const val KEY_STORED_CONFIG = "event_info_config"
        private const val KEY_CONFIG_ETAG = "event_info_config_etag"
        private const val KEY_STORED_APP_VERSION = "event_info_app_version"
    }
}

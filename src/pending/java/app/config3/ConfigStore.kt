package app.config3

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.WorkerThread
import androidx.core.content.edit
import com.lorrafen.extensions.getPreferences
import configlog.ConfigLog
import com.lorrafen.nonogram.color.R
import crypto.AesDecryptor
import nl.r_2
import tc.h_2

/**
 * Configs and etags share one preferences file; the main config is stored as received and
 * decrypted only when read.
 */
internal class ConfigStore(context: Context) {

    companion object {
        private const val CURRENT_VERSION = 2
    }

    private val prefs: SharedPreferences = context.getPreferences("com.lorrafen.config.CONFIG_SETTINGS")

    private val rxPref: h_2 = h_2.a(prefs)

    // The AES key is a setting (a string resource), not a literal in the code
    private val configKey = context.getString(R.string.config_key)

    /**
     * Runs before any stream reads "config", so a stored config without a version marker is
     * dropped first.
     */
    init {
        migrateStoredVersion()
    }

    /**
     * An empty string means no stored config and is passed on without decrypting.
     */
    private fun unwrapConfig(it: String) =
        if (it.isEmpty()) ""
        else AesDecryptor.decrypt(it, configKey)

    /**
     * Errors map to an empty string, the same value a missing config gives.
     */
    private fun logConfigError(it: Throwable): String {
        ConfigLog.error("Error config processing: ${it.message}")
        return ""
    }


    /**
     * Only stores without a version marker are changed: "config" is removed and the marker is set
     * to 2. Marked stores are never touched.
     */
    private fun migrateStoredVersion() {
        if (!prefs.contains("stored_config_version")) {
            prefs.edit {
                if (prefs.contains("config")) {
                    ConfigLog.warning("Unsupported config found: removing")
                    remove("config")
                }
                putInt("stored_config_version", CURRENT_VERSION)
            }
        }
    }

    fun configStream(): r_2<String> =
        rxPref.i("config").a()
            .b0(::unwrapConfig)
            .k0(::logConfigError)

    /**
     * The cross-promo config is emitted as stored, without decrypting.
     */
    fun lanviTecConfigStream(): r_2<String> =
        rxPref.i("config_lanvitec").a()

    /**
     * An empty string means no etag has been stored.
     */
    var configEtag: String
        get() = prefs.getString("config_etag", "") ?: ""
        set(value) {
            prefs.edit { putString("config_etag", value) }
        }

    var lanviTecEtag: String
        get() = prefs.getString("lanvitec_config_etag", "") ?: ""
        set(value) {
            prefs.edit { putString("lanvitec_config_etag", value) }
        }

    /**
     * Saves [config] by the "config" key.
     *
     * @param config downloaded config
     * @return true - saved successfully, false - identical config already exists
     */
    @WorkerThread
    fun saveConfig(config: String): Boolean {
        // result is discarded; the config is stored as received
        AesDecryptor.decrypt(config, configKey)
        // A missing config reads as empty, so an empty download counts as identical and is not
        // written.
        val prevConfig = prefs.getString("config", "") ?: ""
        return if (config != prevConfig) {
            prefs.edit { putString("config", config) }
            true
        } else {
            false
        }
    }

    /**
     * Saves [cpConfig] by the "config_lanvitec" key.
     *
     * @param cpConfig downloaded LanviTec config
     * @return true - saved successfully, false - identical config already exists
     */
    fun saveLanviTecConfig(cpConfig: String): Boolean {
        val prevConfig = prefs.getString("config_lanvitec", "") ?: ""
        return if (cpConfig != prevConfig) {
            prefs.edit {
                putString("config_lanvitec", cpConfig)
            }
            true
        } else {
            false
        }
    }

}

/*
 * Keeps the server config in shared preferences and exposes it as observables. Construction runs
 * in a fixed order: the old consent prefs file is moved first so that getPreferences opens the
 * moved file, then a version check drops any config saved before the version marker existed. The
 * main config is stored encrypted and decrypted on each emission with a key from string resources;
 * the LanviTec config is stored and emitted as plain text.
 */
package com.lorrafen.config.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorrafen.config.module.ConfigLog
import com.lorrafen.extensions.getPreferences
import com.lorrafen.nonogram.color.R
import com.f2prateek.rx.preferences2.RxSharedPreferences
import crypto.AesDecryptor
import io.reactivex.Observable

internal class ConfigStorage(
    context: Context
) {

    private val prefs: SharedPreferences

    private val rxPref: RxSharedPreferences

    // The AES key is a setting (a string resource), not a literal in the code
    private val configKey = context.getString(R.string.config_key)

    init {
        ConfigPrefsMigration.moveConsentPrefsToConfig(context)
        prefs = context.getPreferences(PREFS_NAME)
        rxPref = RxSharedPreferences.create(prefs)
        migrateStoredConfig()
    }

    /**
     * Empty input maps to empty output without calling the decryptor.
     */
    private fun decryptOrEmpty(encrypted: String) = if (encrypted.isEmpty()) {
        ""
    } else {
        AesDecryptor.decrypt(encrypted, configKey)
    }

    /**
     * Returns an empty string for onErrorReturn to emit; that operator then completes the stream,
     * so no later changes are observed after a decrypt failure.
     */
    private fun logError(error: Throwable): String {
        ConfigLog.logSevere("Error config processing: ${error.message}")
        return ""
    }

    private fun migrateStoredConfig() {
        // Once the version key is written this block is skipped, so configs saved afterwards are
        // never removed here.
        if (!prefs.contains(KEY_STORED_CONFIG_VERSION)) {
            prefs.edit {
                if (prefs.contains(KEY_CONFIG)) {
                    ConfigLog.logConfig("Unsupported config found: removing")
                    remove(KEY_CONFIG)
                }

                putInt(KEY_STORED_CONFIG_VERSION, CURRENT_STORED_CONFIG_VERSION)
            }
        }
    }

    fun observeConfig(): Observable<String> {
        return rxPref
            .getString(KEY_CONFIG)
            .asObservable()
            .map(::decryptOrEmpty)
            .onErrorReturn(::logError)
    }

    fun observeLanviTecConfig(): Observable<String> {
        // No decryption or error handling: the stored value is emitted as-is.
        return rxPref.getString(KEY_CONFIG_LANVITEC).asObservable()
    }

    fun saveConfig(config: String) {
        // Decrypting first makes an invalid config throw before it is stored
        AesDecryptor.decrypt(config, configKey)
        prefs.edit {
            putString(KEY_CONFIG, config)
        }
    }

    fun saveLanviTecConfig(config: String) {
        prefs.edit {
            putString(KEY_CONFIG_LANVITEC, config)
        }
    }

    companion object {

        private const val PREFS_NAME = "com.lorrafen.config.CONFIG_SETTINGS"

        private const val CURRENT_STORED_CONFIG_VERSION = 2
        private const val KEY_STORED_CONFIG_VERSION = "stored_config_version"

        private const val KEY_CONFIG = "config"
        private const val KEY_CONFIG_LANVITEC = "config_lanvitec"
    }
}

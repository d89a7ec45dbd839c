package com.lorrafen.migration

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.lorrafen.logging.TaggedLogger
import java.io.File

/**
 * Class to check for an old settings file & migrate it
 */
abstract class SettingsMigration(
    private val context: Context,
    private val log: TaggedLogger,
    private val tag: String = "[Migration]"
) {

    /**
     * Get old prefs name
     */
    protected abstract fun prefsName(): String

    /**
     * Check old settings file existence & migrate it if exists
     */
    @SuppressLint("SdCardPath")
    fun migrate() {
        // The file is only checked for existence at the default data path; its values are read
        // through getSharedPreferences under the same name.
        val path = "${context.applicationInfo.dataDir}/shared_prefs/${prefsName()}.xml"
        val file = File(path)
        if (file.exists()) {
            log.logConfig("$tag Old settings file for ${prefsName()} found: migrating")
            val oldPrefs = context.getSharedPreferences(prefsName(), Context.MODE_PRIVATE)
            migrateValues(oldPrefs)
            // Deleted only after migrateValues returns; if that throws, the file stays and the
            // next migrate() runs again.
            file.delete()
            log.logFine("$tag Migration of $path complete")
        } else {
            log.logFine("$tag Old settings file for ${prefsName()} not found")
        }
    }

    /**
     * Migrate old settings into new keys.
     * Old file will be deleted after call of this
     *
     * @param oldPrefs - old preferences instance for [prefsName]
     */
    protected abstract fun migrateValues(oldPrefs: SharedPreferences)
}

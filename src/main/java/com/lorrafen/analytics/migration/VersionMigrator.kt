package com.lorrafen.analytics.migration

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorrafen.analytics.module.EtsTrackerModule
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * Migrator that keeps the version code in shared preferences.
 * On migrate runs the upgrade sequence depending on the saved version code.
 */
internal class VersionMigrator(
    private val context: Context,
) : Migrator {

    /**
     * Runs the upgrade in background and stores the supported version code when done.
     */
    override fun migrate(prefs: SharedPreferences) {
        // The version is written only after the upgrade completes; on error it stays unwritten, so
        // the next migrate call tries again.
        Completable.fromAction { migrateFromAction(prefs, SUPPORTED_VERSION_CODE) }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
            {
                EtsTrackerModule.logSevere("Error during migration: ${it.message}")
            },
            { writeVersion(prefs, SUPPORTED_VERSION_CODE) }
        )
    }

    private fun migrateFromAction(prefs: SharedPreferences, supportedVersionCode: Int) {
        //determine the previously stored version code
        val versionCode = if (!prefs.contains(KEY_VERSION_CODE)) {
            // No stored version but a legacy database means an install at OLD_DATABASE_VERSION;
            // with neither, return normally so the supported version still gets written.
            if (context.getDatabasePath(LEGACY_EVENTS_DATABASE_NAME).exists()) {
                OLD_DATABASE_VERSION
            } else return //no legacy data, nothing to migrate
        } else {
            // The default 0 is never used here, since contains() was checked above.
            prefs.getInt(KEY_VERSION_CODE, 0)
        }
        // Already at SUPPORTED_VERSION_CODE (3), so no upgrade step runs.
        if (supportedVersionCode == versionCode) {
            return
        }
        var version = versionCode
        upgrade2(version)
    }

    private fun writeVersion(preferences: SharedPreferences, version: Int) {
        // edit() defaults to apply, so the write is asynchronous.
        preferences.edit {
            putInt(KEY_VERSION_CODE, version)
        }
    }

    /**
     * Stored versions 0 and 1 delete the legacy database; 2 keeps it.
     */
    private fun upgrade2(version: Int) {
        //legacy database is deleted for old versions
        if (version <= OLD_DATABASE_VERSION) {
            deleteLegacyDatabase()
        }
    }

    private fun deleteLegacyDatabase() {
        context.deleteDatabase(LEGACY_EVENTS_DATABASE_NAME)
    }

    companion object {
        private const val SUPPORTED_VERSION_CODE = 3   //Version code stored in shared preferences after migration
        internal const val OLD_DATABASE_VERSION = 1    //Keep previous version id
        internal const val KEY_VERSION_CODE = "KEY_VERSION_CODE"
        private const val LEGACY_EVENTS_DATABASE_NAME = "easy_analytics_aws.db"
    }
}

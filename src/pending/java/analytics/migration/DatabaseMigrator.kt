/*
 * Upgrades stored analytics data on the io scheduler, using a version code kept in the given
 * preferences. The current version is written only after the whole action completes. A failure is
 * only logged, so the next call tries again. migrate returns before this work finishes.
 */
package analytics.migration

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.analytics.ets2.EtsTrackerModule
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

internal class DatabaseMigrator(private val context: Context) : PrefsMigrator {

    override fun migrate(prefs: SharedPreferences) {
        Completable.fromAction { migrateIfNeeded(prefs, this, CurrentVersionCode) }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { throwable ->
                    EtsTrackerModule.log("Error during migration: ${throwable.message}")
                },
                onComplete = { writeVersionCode(prefs, CurrentVersionCode) }
            )
    }

    private fun writeVersionCode(prefs: SharedPreferences, versionCode: Int) {
        prefs.edit { putInt(KeyVersionCode, versionCode) }
    }

    private fun migrateFrom(oldVersion: Int) {
        // Versions above 1 have no step here, so a stored 2 or 3 only gets its code rewritten to
        // 4.
        if (oldVersion <= 1) {
            deleteLegacyDatabase()
        }
    }

    private fun deleteLegacyDatabase() {
        context.deleteDatabase("easy_analytics_aws.db")
    }

    companion object {
        private const val KeyVersionCode = "KEY_VERSION_CODE"

        private const val CurrentVersionCode: Int = 4

        private fun migrateIfNeeded(
            prefs: SharedPreferences,
            migrator: DatabaseMigrator,
            currentVersion: Int
        ) {
            // Without a stored version, an existing legacy database means version 1;
            // otherwise there is nothing to migrate.
            val oldVersion = when {
                prefs.contains(KeyVersionCode) -> prefs.getInt(KeyVersionCode, 0)
                migrator.context.getDatabasePath("easy_analytics_aws.db").exists() -> 1
                else -> return
            }

            // Example: with no stored key but a legacy database present, oldVersion is 1, which
            // differs from 4, so the database is deleted and 4 is then stored. With neither
            // present, the early return still completes the action and stores 4.
            if (currentVersion != oldVersion) {
                migrator.migrateFrom(oldVersion)
            }
        }

    }

}

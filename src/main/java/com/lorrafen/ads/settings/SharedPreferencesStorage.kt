/*
 * Backs the SettingsStorage contracts with one SharedPreferences file. An Rx wrapper over the same
 * file serves the values that are exposed as preferences or streams. A lazily built Gson handles
 * records stored as JSON strings. Counters and timestamps are written with asynchronous apply,
 * while safety, crash and load-state records use synchronous commit. Safety info, crash memory
 * data, load state and the session-interrupted flag are read-once: each is removed from the file
 * when it is read, so a second read returns the default.
 */
package com.lorrafen.ads.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.crash.memory.CrashMemoryData
import com.lorrafen.ads.controller.state.LoadStateInfo
import com.lorrafen.ads.safety.info.SafetyInfo
import com.lorrafen.ads.safety.info.SafetyInfoImpl
import com.lorrafen.ads.settings.adapters.AdControllerLoadStateAdapter
import com.lorrafen.ads.settings.adapters.CrashMemoryDataAdapter
import com.lorrafen.ads.settings.adapters.SafetyInfoAdapterV1
import com.lorrafen.ads.migration.AnalyticsSettingsMigration
import com.lorrafen.ads.migration.EventsSettingsMigration
import com.lorrafen.extensions.getPreferences
import com.lorrafen.migration.SettingsMigration as Migration
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.f2prateek.rx.preferences2.Preference as f_2
import com.f2prateek.rx.preferences2.RxSharedPreferences as h_2
import io.reactivex.Observable as r

internal class SharedPreferencesStorage(
    context: Context
) : SettingsStorage {

    /**
     * Every key below shares this one file, including the per-event flags that track writes under
     * the event's own name.
     */
    private val prefs: SharedPreferences =
        context.getPreferences("com.lorrafen.ads.SETTINGS")

    // Reactive wrapper over the same preferences
    private val rxPrefs: h_2 = h_2.create(prefs)

    /**
     * One adapter instance is registered for both SafetyInfo and SafetyInfoImpl, so either
     * declared type reads and writes through the same adapter.
     */
    private val safetyInfoAdapter = SafetyInfoAdapterV1()
    /**
     * Gson and its adapters are built only when a JSON-backed record is first read or written.
     */
    private val gson: Gson by lazy {
        GsonBuilder().registerTypeAdapter(SafetyInfo::class.java, safetyInfoAdapter)
            .registerTypeAdapter(SafetyInfoImpl::class.java, safetyInfoAdapter)
            .registerTypeAdapter(CrashMemoryData::class.java, CrashMemoryDataAdapter())
            .registerTypeAdapter(LoadStateInfo::class.java, AdControllerLoadStateAdapter())
            .create()
    }

    /**
     * Runs after prefs, rxPrefs and the adapter are set, because each migration receives this
     * storage and may use its properties; the events migration runs before the analytics
     * migration.
     */
    init {
        val migrateList: List<Migration> = listOf(
            EventsSettingsMigration(context, this),
            AnalyticsSettingsMigration(context, this)
        )
        migrateList.forEach { it.migrate() }
    }


    // region Ad Waterfall Settings

    override var group: String
        get() = prefs.getString(KEY_CURRENT_GROUP, "") ?: ""
        set(value) {
            // An empty string is stored as-is, and a missing key also reads as empty, so the
            // getter cannot tell the two apart.
            val editor = prefs.edit()
            editor.putString(KEY_CURRENT_GROUP, value)
            editor.apply()
        }

    // endregion


    // region Ad Impression Counters

    override var interstitialImpressions: Int
        get() = prefs.getInt(INTERSTITIAL_IMPRESSIONS, 0)
        set(value) {
            // apply updates memory at once and writes to disk in the background, so a count set
            // just before the process dies may be lost; a missing key reads as 0. The other
            // counters below work the same way.
            val editor = prefs.edit()
            editor.putInt(INTERSTITIAL_IMPRESSIONS, value)
            editor.apply()
        }

    override var interstitialClicks: Int
        get() = prefs.getInt(INTERSTITIAL_CLICKS, 0)
        set(value) {
            val editor = prefs.edit()
            editor.putInt(INTERSTITIAL_CLICKS, value)
            editor.apply()
        }

    override var bannerImpressions: Int
        get() = prefs.getInt(BANNER_IMPRESSIONS, 0)
        set(value) {
            val editor = prefs.edit()
            editor.putInt(BANNER_IMPRESSIONS, value)
            editor.apply()
        }

    override var bannerClicks: Int
        get() = prefs.getInt(BANNER_CLICKS, 0)
        set(value) {
            val editor = prefs.edit()
            editor.putInt(BANNER_CLICKS, value)
            editor.apply()
        }

    // endregion


    // region Accumulate used spent time

    override var spentTime: Long
        get() = prefs.getLong(KEY_SPENT_TIME, 0)
        set(value) {
            // Writes through prefs still reach observeSpentTime subscribers, because the Rx
            // wrapper listens for changes to the same file.
            val editor = prefs.edit()
            editor.putLong(KEY_SPENT_TIME, value)
            editor.apply()
        }

    override fun observeSpentTime(): r<Long> {
        // Long preference without default, exposed as a stream
        return rxPrefs.getLong(KEY_SPENT_TIME).asObservable()
    }

    // endregion


    // region Revenue Settings

    override val revenue: f_2<Double>
        get() = rxPrefs.getObject(
            KEY_REVENUE,
            0.0,
            DoubleConverter()
        )

    override var session: Int
        get() = prefs.getInt(SESSION_KEY, 0)
        set(value) {
            val editor = prefs.edit()
            editor.putInt(SESSION_KEY, value)
            editor.apply()
        }

    /**
     * The getter makes a new Preference wrapper on every access, but each wrapper reads the same
     * key with a default of 0.
     */
    override val sentTime: f_2<Long>
        get() = rxPrefs.getLong(
            KEY_REVENUE_SENT_TIME,
            0L
        )

    // endregion


    // region Events Filter Settings

    override fun isAllowed(eventName: String): Boolean {
        // Each event name is its own boolean key, and an event that has not been tracked reads as
        // false.
        return prefs.getBoolean(eventName, false)
    }

    override fun track(eventName: String) {
        // Only ever sets true, so repeated calls change nothing and no code here resets an event
        // to false.
        val editor = prefs.edit()
        editor.putBoolean(eventName, true)
        editor.apply()
    }

    // endregion


    // region Safety Mechanisms

    override fun reset() {
        // commit writes to disk before returning, so removed crash data cannot reappear if the
        // process dies right after.
        prefs.edit(commit = true) {
            remove(CRASH_DATA)
        }
    }

    override var isEnabled: Boolean
        get() {
            // Reading clears the flag: the value is captured first and the key is then removed
            // with commit, so only the first read after a write sees true.
            val result = prefs.getBoolean(SESSION_INTERRUPTED, false)
            prefs.edit(commit = true) {
                remove(SESSION_INTERRUPTED)
            }
            return result
        }
        set(value) {
            prefs.edit(commit = true) {
                putBoolean(SESSION_INTERRUPTED, value)
            }
        }

    override val safetyInfo: SafetyInfo? get() {
        // Gson returns null when no crash data is stored; reset then removes the record, so each
        // stored value is returned only once.
        val result: SafetyInfo? =
            gson.fromJson(prefs.getString(CRASH_DATA, null), SafetyInfo::class.java)
        this.reset()
        return result
    }

    override fun setSafetyInfo(safetyInfo: SafetyInfo) {
        prefs.edit(commit = true) {
            putString(CRASH_DATA, gson.toJson(safetyInfo))
        }
    }

    // endregion


    // region Anr and Crash Timestamps

    override var timestamp: Long
        get() = prefs.getLong(ANR_TIMESTAMP, 0L)
        set(value) {
            val editor = prefs.edit()
            editor.putLong(ANR_TIMESTAMP, value)
            editor.apply()
        }

    override var loadDuration: Long
        get() = prefs.getLong(CRASH_TIMESTAMP, 0L)
        set(value) {
            val editor = prefs.edit()
            editor.putLong(CRASH_TIMESTAMP, value)
            editor.apply()
        }

    //endregion


    // region Crash Settings

    override val crashMemoryData: CrashMemoryData? get() {
        // Follows the same read-then-clear pattern as safetyInfo: a missing key gives null, and
        // clearCrashMemory removes the stored JSON after the read.
        val result: CrashMemoryData? = gson.fromJson(
            prefs.getString(CRASH_MEMORY_DATA, null),
            CrashMemoryData::class.java
        )
        clearCrashMemory()
        return result
    }

    override fun setCrashMemoryData(crashMemoryData: CrashMemoryData) {
        prefs.edit(commit = true) {
            // The explicit class makes Gson serialize with the registered CrashMemoryDataAdapter.
            putString(CRASH_MEMORY_DATA, gson.toJson(crashMemoryData, CrashMemoryData::class.java))
        }
    }

    private fun clearCrashMemory() {
        prefs.edit(commit = true) {
            remove(CRASH_MEMORY_DATA)
        }
    }

    // endregion


    // region Level Attempt Settings

    override val levelAttempt: f_2<Int>
        get() = rxPrefs.getInteger(
            KEY_GAME_DATA_LEVEL_ATTEMPT,
            -1
        )

    // endregion


    // region Start Time

    override var startTime: Long
        get() = prefs.getLong(START_TIME, 0)
        set(value) {
            val editor = prefs.edit()
            editor.putLong(START_TIME, value)
            editor.apply()
        }

    // endregion


    // region Ad Controller Load State

    override fun getLoadState(type: AdType): LoadStateInfo? {
        // For a type with no load-state key, returns null without touching storage.
        val key = type.getLoadStateKey() ?: return null
        val result: LoadStateInfo? =
            gson.fromJson(prefs.getString(key, null), LoadStateInfo::class.java)
        // Removed after reading, so a second call for the same type returns null until
        // setLoadState runs again.
        prefs.edit(commit = true) {
            remove(key)
        }
        return result
    }

    override fun setAdType(type: AdType) {
        // Clears the saved load state for the type; types that have no key are ignored.
        val key = type.getLoadStateKey() ?: return
        prefs.edit(commit = true) {
            remove(key)
        }
    }

    override fun setLoadState(state: LoadStateInfo) {
        // The key comes from the state's own type, so each type holds at most one saved state, and
        // a newer state replaces the older one.
        val key = state.type.getLoadStateKey() ?: return
        prefs.edit(commit = true) {
            putString(key, gson.toJson(state, LoadStateInfo::class.java))
        }
    }

    private fun AdType.getLoadStateKey(): String? {
        // Only banner, interstitial and rewarded have keys; every other AdType maps to null, which
        // the callers treat as nothing to read or store.
        return when (this) {
            AdType.BANNER -> BANNER_LOAD_STATE
            AdType.INTERSTITIAL -> INTER_LOAD_STATE
            AdType.REWARDED -> REWARDED_LOAD_STATE
            else -> null
        }
    }

    // endregion


    // region Interstitial Ready

    override fun observeReady(): f_2<Boolean> = rxPrefs.getBoolean(
        KEY_INTERSTITIAL_WAS_SHOWN,
        false
    )

    // endregion

    // Stores a double preference as its decimal string
    private class DoubleConverter : f_2.Converter<Double> {
        // Parses the decimal string that serialize wrote, so 1.25 is stored as "1.25"; text not in
        // Double format throws NumberFormatException.
        override fun deserialize(serialized: String): Double {
            return serialized.toDouble()
        }

        override fun serialize(value: Double): String {
            return value.toString()
        }
    }

    /**
     * These strings are the on-disk key names, so renaming one leaves values saved under the old
     * name unread unless a migration moves them.
     */
    companion object {

        // region keys

        private const val INTERSTITIAL_IMPRESSIONS = "interstitial_impressions"
        private const val INTERSTITIAL_CLICKS = "interstitial_clicks"
        private const val BANNER_IMPRESSIONS = "banner_impressions"
        private const val BANNER_CLICKS = "banner_clicks"

        private const val KEY_CURRENT_GROUP = "KEY_CURRENT_GROUP"

        private const val KEY_REVENUE = "p84bSwyXg8BsjqMX"
        private const val SESSION_KEY = "KEY_SESSION_TO_SEND"
        private const val KEY_REVENUE_SENT_TIME = "CmNu3h55SqVQz8JX"
        private const val KEY_INTERSTITIAL_WAS_SHOWN = "interstitial_was_shown"

        private const val KEY_SPENT_TIME = "spent_time"
        private const val SESSION_INTERRUPTED = "session_interrupted"
        private const val START_TIME = "new_install_time"
        private const val CRASH_DATA = "crash_data"
        private const val CRASH_MEMORY_DATA = "crash_memory_data"
        private const val ANR_TIMESTAMP = "last_anr_timestamp"
        private const val CRASH_TIMESTAMP = "last_crash_timestamp"
        private const val KEY_GAME_DATA_LEVEL_ATTEMPT = "game_data_level_attempt"
        private const val BANNER_LOAD_STATE = "banner_load_state"
        private const val INTER_LOAD_STATE = "inter_load_state"
        private const val REWARDED_LOAD_STATE = "rewarded_load_state"

        // endregion

    }

}

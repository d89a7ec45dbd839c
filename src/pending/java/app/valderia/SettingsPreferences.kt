/*
 * Keeps ad counters, ad load states, crash and session data and progress values in one
 * SharedPreferences file, implementing every AppStorage interface. Simple values go straight
 * through typed get and put calls. Structured objects are turned into JSON by a Gson instance with
 * custom adapters, built on first use. Several entries are read-once: the getter reads the value
 * and then removes the key with a synchronous commit, so a second read returns the default or
 * null. Writes marked @WorkerThread use commit and block on disk, while the rest use apply and
 * return at once.
 */
package app.valderia

import adcontroller.AdControllerLoadState
import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.WorkerThread
import androidx.core.content.edit
import app.crash.CrashMemoryData
import app.safety.SafetyInfo
import app.safety.SafetyInfoImpl
import app.settings.migration.AnalyticsSettingsMigration
import app.settings.migration.EventsSettingsMigration
import com.lorrafen.ads.AdType
import com.lorrafen.ads.settings.adapters.AdControllerLoadStateAdapter
import com.lorrafen.ads.settings.adapters.CrashMemoryDataAdapter
import com.lorrafen.ads.settings.adapters.SafetyInfoAdapterV1
import com.lorrafen.extensions.getPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import initialization.Initializer
import nl.r_2
import tc.f_2
import tc.h_2

internal class SettingsPreferences(context: Context) : AppStorage {

    private val prefs =
        context.getPreferences("com.lorrafen.ads.SETTINGS")
    /**
     * Built from the same prefs object; for example, playedSecondsStream and getPlayedSeconds both
     * use KEY_SPENT_TIME.
     */
    private val rxPrefs = h_2.a(prefs)

    /**
     * One adapter instance is registered for both SafetyInfo and SafetyInfoImpl, so either
     * declared type serializes the same way.
     */
    private val safetyInfoAdapter = SafetyInfoAdapterV1()

    /**
     * Kotlin's default lazy is synchronized, so concurrent worker threads all get the same Gson
     * instance.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(SafetyInfo::class.java, safetyInfoAdapter)
            .registerTypeAdapter(SafetyInfoImpl::class.java, safetyInfoAdapter)
            .registerTypeAdapter(CrashMemoryData::class.java, CrashMemoryDataAdapter())
            .registerTypeAdapter(AdControllerLoadState::class.java, AdControllerLoadStateAdapter())
            .create()
    }

    /**
     * This block runs after prefs, rxPrefs and safetyInfoAdapter are set, because Kotlin runs
     * initializers in declaration order. Moving it above them would hand the migrations an object
     * whose fields are still null. Each migration receives this storage during construction,
     * before any caller can use the instance.
     */
    init {

        // Migrations run in list order: events first, then analytics.
        listOf(
            EventsSettingsMigration(context, this),
            AnalyticsSettingsMigration(context, this),
        ).forEach(Initializer::initialize)
    }

    companion object {
        private const val KEY_CRASH_MEMORY_DATA = "crash_memory_data"
        private const val KEY_LAST_APP_VERSION = "last_app_version"
        private const val KEY_SESSION_INTERRUPTED = "session_interrupted"
        private const val KEY_NEW_INSTALL_TIME = "new_install_time"
        private const val KEY_SESSION_TO_SEND = "KEY_SESSION_TO_SEND"
        private const val KEY_INTERSTITIAL_WAS_SHOWN = "interstitial_was_shown"

        private const val KEY_INTERSTITIAL_IMPRESSIONS = "interstitial_impressions"
        private const val KEY_BANNER_IMPRESSIONS = "banner_impressions"
        private const val KEY_REWARDED_IMPRESSIONS = "rewarded_impressions"

        private const val KEY_INTERSTITIAL_CLICKS = "interstitial_clicks"
        private const val KEY_BANNER_CLICKS = "banner_clicks"

        private const val KEY_BANNER_LOAD_STATE = "banner_load_state"
        private const val KEY_INTER_LOAD_STATE = "inter_load_state"
        private const val KEY_REWARDED_LOAD_STATE = "rewarded_load_state"

        private const val KEY_CRASH_DATA = "crash_data"
        private const val KEY_CRASH_THREAD_COUNT = "crash_thread_count"
        private const val KEY_SPENT_TIME = "spent_time"
        private const val KEY_CONSECUTIVE_DAYS = "consecutive_days"
        private const val KEY_LAST_CRASH_TIMESTAMP = "last_crash_timestamp"
        private const val KEY_LAST_ANR_TIMESTAMP = "last_anr_timestamp"
        private const val KEY_CURRENT_GROUP = "KEY_CURRENT_GROUP"
    }

    /**
     * Null when no version has been stored yet.
     */
    override val appVersion: String?
        get() = prefs.getString(KEY_LAST_APP_VERSION, null)
    override fun setAppVersion(value: String?) {
        prefs.edit { putString(KEY_LAST_APP_VERSION, value) }
    }

    /**
     * Backed by the rewarded impressions key; returns 0 until setCount writes it.
     */
    override val count: Int
        get() = prefs.getInt(KEY_REWARDED_IMPRESSIONS, 0)
    override fun setCount(value: Int) {
        prefs.edit { putInt(KEY_REWARDED_IMPRESSIONS, value) }
    }

    /**
     * Read-once. For example, with AdType.BANNER it reads the JSON under banner_load_state, parses
     * it, and then calls setType to delete the key, so the next call returns null. Gson returns
     * null for a null string, so a missing key yields null rather than an error.
     */
    @WorkerThread
    override fun getLoadState(type: AdType): AdControllerLoadState? {
        val key = getLoadStateKey(type) ?: return null
        val value = prefs.getString(key, null)
        val state = gson.fromJson(value, AdControllerLoadState::class.java)
        //reset after first read
        setType(type)
        return state
    }

    /**
     * Deletes the stored load state for the type with a blocking commit; getLoadState relies on
     * this to clear the entry after reading it.
     */
    @WorkerThread
    override fun setType(type: AdType) {
        val key = getLoadStateKey(type) ?: return
        prefs.edit(commit = true) { remove(key) }
    }

    /**
     * Keyed by state.type, so each ad type holds at most one saved state, and a new save
     * overwrites the previous one.
     */
    @WorkerThread
    override fun setLoadState(state: AdControllerLoadState) {
        val key = getLoadStateKey(state.type) ?: return
        prefs.edit(commit = true) {
            putString(key, gson.toJson(state, AdControllerLoadState::class.java))
        }
    }

    /**
     * Overwrites any earlier snapshot; getStorage returns it once and then removes it.
     */
    @WorkerThread
    override fun setStorage(crashMemoryData: CrashMemoryData) {
        prefs.edit(commit = true) {
            putString(
                KEY_CRASH_MEMORY_DATA, gson.toJson(crashMemoryData, CrashMemoryData::class.java)
            )
        }
    }

    // the stored data is cleared once it has been read
    @WorkerThread
    override fun getStorage(): CrashMemoryData? {
        val json = prefs.getString(KEY_CRASH_MEMORY_DATA, null)
        // Parsing happens before the key is cleared, so malformed JSON throws here and the entry
        // stays in place.
        val out = gson.fromJson(json, CrashMemoryData::class.java)
        clearCrashMemoryData()
        return out
    }

    /**
     * Returns 0 when no install time has been stored.
     */
    override fun getNewInstallTime(): Long {
        return prefs.getLong(KEY_NEW_INSTALL_TIME, 0)
    }

    override fun setNewInstallTime(value: Long) {
        prefs.edit { putLong(KEY_NEW_INSTALL_TIME, value) }
    }

    /**
     * Returns 0 until a value is stored. The setter uses apply, so the write may reach disk after
     * it returns.
     */
    override fun getSessionToSend(): Int {
        return prefs.getInt(KEY_SESSION_TO_SEND, 0)
    }
    override fun setSessionToSend(value: Int) {
        prefs.edit { putInt(KEY_SESSION_TO_SEND, value) }
    }

    /**
     * The fallback keeps the property non-null when the key is absent.
     */
    override var currentGroup: String
        get() = prefs.getString(KEY_CURRENT_GROUP, "") ?: ""
        set(value) {
            prefs.edit { putString(KEY_CURRENT_GROUP, value) }
        }

    // the stored data is cleared once it has been read
    @WorkerThread
    override fun getConfig(): SafetyInfo? {
        val json = prefs.getString(KEY_CRASH_DATA, null)

        // Deserialized as the SafetyInfo type through the registered adapter; a missing key gives
        // null.
        val out = gson.fromJson(json, SafetyInfo::class.java)

        reset()
        return out
    }

    /**
     * toJson without a type argument uses the runtime class, so a SafetyInfoImpl goes through the
     * adapter registered for that class.
     */
    @WorkerThread
    override fun setConfig(safetyInfo: SafetyInfo) {
        prefs.edit(commit = true) {
            putString(KEY_CRASH_DATA, gson.toJson(safetyInfo))
        }
    }

    /**
     * Also called by getConfig after each read.
     */
    @WorkerThread
    override fun reset() {
        prefs.edit(commit = true) {
            remove(KEY_CRASH_DATA)
        }
    }

    /**
     * Stored under the crash thread count key. For example, after retryCount = 3, the first read
     * returns 3 and removes the key, and a second read returns 0.
     */
    override var retryCount: Int
        // the stored count is cleared once it has been read
        @WorkerThread
        get() = prefs.getInt(KEY_CRASH_THREAD_COUNT, 0).also {
            prefs.edit(commit = true) {
                remove(KEY_CRASH_THREAD_COUNT)
            }
        }
        /**
         * commit blocks until the value is written, so it is on disk before the setter returns.
         */
        @SuppressLint("ApplySharedPref")
        @WorkerThread
        set(value) {
            prefs.edit(commit = true) {
                putInt(KEY_CRASH_THREAD_COUNT, value)
            }
        }

    /**
     * Called only from getStorage, after the data has been parsed.
     */
    @WorkerThread
    private fun clearCrashMemoryData() {
        prefs.edit(commit = true) {
            remove(KEY_CRASH_MEMORY_DATA)
        }
    }

    /**
     * Stored under the session interrupted key. After isLoading = true, the first read gives true
     * and clears the key, and later reads give false.
     */
    override var isLoading: Boolean
        // the stored flag is cleared once it has been read
        @WorkerThread
        get() = prefs.getBoolean(KEY_SESSION_INTERRUPTED, false).also {
            prefs.edit(commit = true) {
                remove(KEY_SESSION_INTERRUPTED)
            }
        }
        @SuppressLint("ApplySharedPref")
        @WorkerThread
        set(value) {
            prefs.edit(commit = true) {
                putBoolean(KEY_SESSION_INTERRUPTED, value)
            }
        }

    /**
     * Uses the same spent-time key that getPlayedSeconds and setPlayedSeconds use.
     */
    override val playedSecondsStream: r_2<Long>
        get() = rxPrefs.f(KEY_SPENT_TIME).a()



    /**
     * Uses the ANR timestamp key; returns 0 when nothing is stored.
     */
    override fun getLastShowTime(): Long {
        return prefs.getLong(KEY_LAST_ANR_TIMESTAMP, 0)
    }

    override fun setLastShowTime(lastShowTime: Long) {
        prefs.edit { putLong(KEY_LAST_ANR_TIMESTAMP, lastShowTime) }
    }

    /**
     * Uses the crash timestamp key; returns 0 when nothing is stored.
     */
    override fun getLoadTime(): Long {
        return prefs.getLong(KEY_LAST_CRASH_TIMESTAMP, 0)
    }

    override fun setLoadTime(loadTime: Long) {
        prefs.edit { putLong(KEY_LAST_CRASH_TIMESTAMP, loadTime) }
    }

    /**
     * Returns 0 when no count is stored.
     */
    override fun getConsecutiveDays(): Int {
        return prefs.getInt(KEY_CONSECUTIVE_DAYS, 0)
    }

    override fun setConsecutiveDays(consecutiveDays: Int) {
        prefs.edit { putInt(KEY_CONSECUTIVE_DAYS, consecutiveDays) }
    }

    override fun getPlayedSeconds(): Long {
        return prefs.getLong(KEY_SPENT_TIME, 0)
    }

    override fun setPlayedSeconds(playedTime: Long) {
        prefs.edit { putLong(KEY_SPENT_TIME, playedTime) }
    }


    /**
     * The default of -1 applies while no attempt is stored, which keeps it apart from a stored 0.
     */
    override val levelAttempt: f_2<Int>
        get() = rxPrefs.e("game_data_level_attempt", -1)


    /**
     * Defaults to false until the interstitial-shown key is written.
     */
    override val shownFlag: f_2<Boolean>
        get() = rxPrefs.c(KEY_INTERSTITIAL_WAS_SHOWN, false)

    /**
     * SharedPreferences has no double type, so the value is kept as text through DoubleSerializer,
     * with a default of 0.0.
     */
    override val revenue: f_2<Double>
        get() = rxPrefs.h(
            "p84bSwyXg8BsjqMX", 0.0,
            DoubleSerializer()
        )
    /**
     * Defaults to 0 until a send time is stored.
     */
    override val revenueSentTime: f_2<Long>
        get() = rxPrefs.g("CmNu3h55SqVQz8JX", 0)

    /**
     * Writes the banner impressions key read by bannerImpressions.
     */
    override fun setImpressionCount(value: Int) {
        prefs.edit { putInt(KEY_BANNER_IMPRESSIONS, value) }
    }

    /**
     * Writes the interstitial impressions key read by interstitialImpressions.
     */
    override fun setImpressionCount2(value: Int) {
        prefs.edit { putInt(KEY_INTERSTITIAL_IMPRESSIONS, value) }
    }
    /**
     * Writes the interstitial clicks key read by interstitialClicks.
     */
    override fun setClickCount(value: Int) {
        prefs.edit { putInt(KEY_INTERSTITIAL_CLICKS, value) }
    }

    /**
     * Writes the banner clicks key, so bannerClicks returns this value.
     */
    override fun setFailureCount(value: Int) {
        prefs.edit { putInt(KEY_BANNER_CLICKS, value) }
    }

    /**
     * Each counter reads 0 until its setter has run.
     */
    override val bannerImpressions: Int
        get() = prefs.getInt(KEY_BANNER_IMPRESSIONS, 0)
    override val interstitialImpressions: Int
        get() = prefs.getInt(KEY_INTERSTITIAL_IMPRESSIONS, 0)
    override val interstitialClicks: Int
        get() = prefs.getInt(KEY_INTERSTITIAL_CLICKS, 0)
    override val bannerClicks: Int
        get() = prefs.getInt(KEY_BANNER_CLICKS, 0)

    //Internal
    private fun getLoadStateKey(type: AdType) =
        when (type) {
            // Each ad type maps to its own key, so banner, interstitial and rewarded load states
            // never overwrite each other. The when has no else branch, so a new AdType value needs
            // a branch here.
            AdType.BANNER -> KEY_BANNER_LOAD_STATE
            AdType.INTERSTITIAL -> KEY_INTER_LOAD_STATE
            AdType.REWARDED -> KEY_REWARDED_LOAD_STATE
        }

    /**
     * The event name itself is the key, stored in the same file as the settings above; shouldTrack
     * then returns true for that name.
     */
    override fun trackEvent(eventName: String) {
        prefs.edit { putBoolean(eventName, true) }
    }

    /**
     * Returns false for any name that trackEvent has not stored.
     */
    override fun shouldTrack(eventName: String): Boolean {
        return prefs.getBoolean(eventName, false)
    }

    private class DoubleSerializer : f_2.a_2<Double> {
        override fun serialize(value: Double): String = value.toString()
        override fun a(serialized: String): Double = serialized.toDouble()
    }

    


}

/*
 * Stores per-event counters and event-info config values in one SharedPreferences file, and serves
 * as both the aggregation counter and the config settings store. Counters are keyed by the raw
 * event name, alongside the fixed config keys. getCount increments a counter and countEvents
 * drains counters.
 */
package com.lorrafen.analytics.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorrafen.analytics.aggregation.storage.AggregationCounter
import com.lorrafen.analytics.eventinfo.ConfigSettings
import com.lorrafen.extensions.getPreferences
import java.util.LinkedHashMap

internal class EventStorage(
    context: Context
) : AggregationCounter,
    ConfigSettings {

    companion object {
        private const val SETTINGS_NAME: String = "com.lorrafen.analytics.SETTINGS"
        private const val KEY_STORED_CONFIG = "event_info_config"
        private const val KEY_STORED_CONFIG_ETAG = "event_info_config_etag"
        private const val KEY_STORED_APP_VERSION = "event_info_app_version"
    }

    private val preferences: SharedPreferences =
        context.getPreferences(SETTINGS_NAME)

    /**
     * Returns counts in the set's iteration order, and a name that was never counted reads as 0.
     * Values are read from the preferences before the commit applies the removals, so each
     * returned count is the value held just before the drain. An empty set yields an empty map.
     */
    override fun countEvents(events: Set<String>): Map<String, Int> {
        val counts = LinkedHashMap<String, Int>()
        // reads each counter and clears it in one synchronous commit
        preferences.edit(commit = true) {
            events.forEach { eventName ->
                counts[eventName] = getEventCount(eventName)
                remove(eventName)
            }
        }
        return counts
    }

    /**
     * An unset value reads as an empty string. The setter writes asynchronously through apply, and
     * so do the setters of the other two properties.
     */
    override var storedAppVersion: String
        get() = preferences.getString(KEY_STORED_APP_VERSION, "") ?: ""
        set(value) {
            preferences.edit {
                putString(KEY_STORED_APP_VERSION, value)
            }
        }

    override var storedConfig: String
        get() = preferences.getString(KEY_STORED_CONFIG, "") ?: ""
        set(value) {
            preferences.edit {
                putString(KEY_STORED_CONFIG, value)
            }
        }

    override var eventInfoConfigETag: String
        get() = preferences.getString(KEY_STORED_CONFIG_ETAG, "") ?: ""
        set(value) {
            preferences.edit {
                putString(KEY_STORED_CONFIG_ETAG, value)
            }
        }

    /**
     * This increments the counter: a stored 2 is written back as 3, and 3 is returned. The write
     * is asynchronous.
     */
    override fun getCount(eventName: String): Int {
        val count = getEventCount(eventName) + 1
        preferences.edit {
            putInt(eventName, count)
        }
        return count
    }

    fun getEventCount(eventName: String): Int {
        return preferences.getInt(eventName, 0)
    }
}

/*
 * Persists two session counters in shared preferences: one under a fixed key, and one under that
 * key with keySuffix appended, so the suffixed counter starts again from 0 whenever
 * context.getVersionName() gives a different suffix. sessionIds reads both without changing them,
 * while nextSessionIds increments both and returns the stored values.
 */
package com.lorrafen.lifecycle.session

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lorrafen.extensions.getPreferences
import com.lorrafen.extensions.getVersionName

/**
 * Session ID storage
 */
internal class SessionIdStore(context: Context) {

    private val prefs: SharedPreferences = context.getPreferences("KVJ5VpNVXuKEA2pL")
    private val keySuffix: String = context.getVersionName()

    /**
     * Returns real and virtual ids
     */
    val sessionIds: Pair<Int, Int>
        get() = Pair(readCount(), readSuffixedCount())

    private fun readCount(): Int {
        return prefs.getInt("wemkePJ82HMtV4dE", 0)
    }

    private fun readSuffixedCount(): Int {
        return prefs.getInt("wemkePJ82HMtV4dE" + keySuffix, 0)
    }

    private fun writeCount(value: Int) {
        prefs.edit {
            putInt("wemkePJ82HMtV4dE", value)
        }
    }

    private fun writeSuffixedCount(value: Int) {
        prefs.edit {
            putInt("wemkePJ82HMtV4dE" + keySuffix, value)
        }
    }

    /**
     * Increments stored ID and returns it.
     * @return pair of real id and virtual id
     */
    fun nextSessionIds(): Pair<Int, Int> {
        // Each counter is written and then read back, so the pair returned is what is stored; on
        // first use both keys default to 0, so the first call yields (1, 1).
        writeCount(readCount() + 1)
        val id = readCount()
        writeSuffixedCount(readSuffixedCount() + 1)
        val vid = readSuffixedCount()

        return Pair(id, vid)
    }
}

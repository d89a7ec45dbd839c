/*
 * Keeps four maps of test name to group name as JSON strings in one preferences file, under
 * separate keys for all, applied, current and divergent groups. Getters parse the stored string on
 * every read, and setters serialize with the same parser. Observers emit parsed maps for the all
 * and current keys whenever the stored value changes.
 */
package com.lorrafen.abtest.storage

import android.content.Context
import androidx.core.content.edit
import com.lorrafen.abtest.gson.AbGroupJsonParser
import com.lorrafen.extensions.getPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

internal class AbGroupStorage(
    context: Context,
    private val gsonHelper: AbGroupJsonParser = AbGroupJsonParser()
) {

    private val prefs = context.getPreferences("com.lorrafen.ads.SETTINGS")
    private val rxPrefs: RxSharedPreferences = RxSharedPreferences.create(prefs)

    //region Getter

    val allGroups: Map<String, String>
        get() = readGroups(KEY_AB_GROUPS_ALL)

    val appliedGroups: Map<String, String>
        get() = readGroups(KEY_AB_GROUPS_APPLIED)

    val currentGroups: Map<String, String>
        get() = readGroups(KEY_AB_GROUPS_CURRENT)

    val divergentGroups: Map<String, String>
        get() = readGroups(KEY_AB_GROUPS_DIVERGENT)
    //endregion

    //region Setter

    fun saveAllGroups(abGroups: Map<String, String>) {
        writeGroups(KEY_AB_GROUPS_ALL, abGroups, removeIfEmpty = true)
    }

    fun saveAppliedGroups(abGroups: Map<String, String>) {
        writeGroups(KEY_AB_GROUPS_APPLIED, abGroups, removeIfEmpty = true)
    }

    fun saveCurrentGroups(abGroups: Map<String, String>) {
        writeGroups(KEY_AB_GROUPS_CURRENT, abGroups, removeIfEmpty = false)
    }

    fun saveDivergentGroups(abGroups: Map<String, String>) {
        writeGroups(KEY_AB_GROUPS_DIVERGENT, abGroups, removeIfEmpty = true)
    }
    //endregion


    fun hasCurrentGroups(): Boolean = prefs.contains(KEY_AB_GROUPS_CURRENT)


    //region Observers
    fun observeAllGroups(): Observable<Map<String, String>> {
        // Emits the stored value on subscribe and again on each change to this key, with "{}" used
        // when the key is absent; parsing runs on the computation scheduler.
        return rxPrefs.getString(KEY_AB_GROUPS_ALL, "{}")
            .asObservable()
            .observeOn(Schedulers.computation())
            .map(gsonHelper::parse)
    }

    fun observeCurrentGroups(): Observable<Map<String, String>> {
        return rxPrefs.getString(KEY_AB_GROUPS_CURRENT, "{}")
            .asObservable()
            .observeOn(Schedulers.computation())
            .map(gsonHelper::parse)
    }

    //endregion

    //region Read and write

    private fun readGroups(key: String): Map<String, String> {
        // Both a missing key and a stored null reach the parser as "{}".
        return gsonHelper.parse(prefs.getString(key, "{}") ?: "{}")
    }

    private fun writeGroups(key: String, groups: Map<String, String>, removeIfEmpty: Boolean) {
        // An empty map removes the key when removeIfEmpty is set. Current groups pass false and
        // store the empty map, so hasCurrentGroups turns true after any save of current groups,
        // even an empty one.
        if (groups.isEmpty() && removeIfEmpty) {
            prefs.edit {
                remove(key)
            }
        } else {
            prefs.edit {
                putString(key, gsonHelper.toJson(groups))
            }
        }
    }
    //endregion

    companion object {
        private const val KEY_AB_GROUPS_ALL = "all_ab_groups"
        private const val KEY_AB_GROUPS_APPLIED = "applied_ab_groups"
        private const val KEY_AB_GROUPS_CURRENT = "current_ab_groups"
        private const val KEY_AB_GROUPS_DIVERGENT = "divergent_ab_groups"
    }

}

/*
 * Persists two maps of A/B test groups, all groups and current groups, as serialized strings in a
 * named shared-preferences file, and exposes each map both as a property and as a reactive stream.
 * Getters and streams parse the stored string through the parser and read "{}" when the key is
 * absent, while setters serialize through the same parser. The reactive wrapper sits on the same
 * preferences instance, so the observers re-emit whatever the setters write.
 */
package abtest.cache

import abtest2.AbTestParser
import android.content.Context
import androidx.core.content.edit
import com.lorrafen.extensions.getPreferences
import nl.Observable
import om.a_2
import tc.RxSharedPreferences

internal class AbTestCache(
    context: Context,
    private val gsonHelper: AbTestParser = AbTestParser(),
) {

    private val prefs = context.getPreferences(FILE_NAME)
    private val rxPrefs = RxSharedPreferences.create(prefs)

    private fun mapAllGroups(it: String): Map<String, String> {
        return gsonHelper.parseGroups(it)
    }

    private fun mapCurrentGroups(it: String): Map<String, String> {
        return gsonHelper.parseGroups(it)
    }

    var allAbGroups: Map<String, String>
        get() {
            val raw = prefs.getString(ALL_AB_GROUPS, "{}") ?: "{}"
            return gsonHelper.parseGroups(raw)
        }
        set(abGroups) {
            // An empty map deletes the key instead of storing "{}", so the getter and the observer
            // fall back to their "{}" default.
            if (abGroups.isEmpty()) {
                prefs.edit { remove(ALL_AB_GROUPS) }
            } else {
                val raw = gsonHelper.serialize(abGroups)
                prefs.edit { putString(ALL_AB_GROUPS, raw) }
            }
        }

    fun observeAllAbGroups(): Observable<Map<String, String>> {
        return rxPrefs.getString(ALL_AB_GROUPS, "{}")
            .asObservable()
            .i0(a_2.a())
            .map {
                mapAllGroups(it)
            }
    }

    var currentAbGroups: Map<String, String>
        get() {
            //Returns current AB groups that saved on disk
            val raw = prefs.getString(CURRENT_AB_GROUPS, "{}") ?: "{}"
            return gsonHelper.parseGroups(raw)
        }
        set(abGroups) {
            //Set current AB groups and save them on disk
            val raw = gsonHelper.serialize(abGroups)
            // Unlike the all-groups setter, an empty map is still written, so hasCurrentAbGroups
            // returns true after any assignment.
            prefs.edit { putString(CURRENT_AB_GROUPS, raw) }
        }

    fun observeCurrentAbGroups(): Observable<Map<String, String>> {
        return rxPrefs.getString(CURRENT_AB_GROUPS, "{}")
            .asObservable()
            .i0(a_2.a())
            .map {
                mapCurrentGroups(it)
            }
    }

    fun hasCurrentAbGroups(): Boolean {
        // Checks only that the key exists, not whether the stored map has entries.
        return prefs.contains(CURRENT_AB_GROUPS)
    }

    companion object {
        private const val FILE_NAME = "com.lorrafen.ads.SETTINGS"

        private const val ALL_AB_GROUPS = "all_ab_groups"
        private const val CURRENT_AB_GROUPS = "current_ab_groups"
    }
}

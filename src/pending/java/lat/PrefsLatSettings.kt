package lat

import prefs.Preference
import storage.Preferences

internal class PrefsLatSettings(private val prefs: Preferences) : LatSettings {

    /**
     * Reads false until a refresh stores a value under KEY_LAT.
     */
    override fun getLatPreference(): Preference<Boolean> =
        prefs.getBoolean(KEY_LAT, false)

}

private const val KEY_LAT = "isLatEnabled"

package lat

import prefs.Preference

/**
 * Supplies the Boolean preference that holds the stored LAT flag.
 */
internal interface LatSettings {

    /** Provides LAT preference. */
    fun getLatPreference(): Preference<Boolean>

}

/*
 * Backs the LAT setting with a boolean RxSharedPreferences entry under KEY_LAT, which reads false
 * when unset.
 */
package lat

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

internal class PrefsLatSettings(private val prefs: RxSharedPreferences) : LatSettings {

    override fun getLatPreference(): Preference<Boolean> =
        prefs.getBoolean(KEY_LAT, false)

}

private const val KEY_LAT = "isLatEnabled"

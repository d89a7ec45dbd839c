/*
 * Gives the push token as an observable string preference, kept in its own shared-preferences
 * file.
 */
package prefs

import android.content.Context
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.lorrafen.extensions.getPreferences

/**
 * The push token in the preferences file com.lorrafen.fcm.SETTINGS.
 */
class Settings(context: Context) : TokenSettings {

    private val prefs = RxSharedPreferences.create(context.getPreferences("com.lorrafen.fcm.SETTINGS"))

    /**
     * Reads and writes the "token" key of that file.
     */
    override val token: Preference<String> = prefs.getString("token")
}

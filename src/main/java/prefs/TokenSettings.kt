package prefs

import com.f2prateek.rx.preferences2.Preference

/**
 * The stored push token.
 */
interface TokenSettings {

    val token: Preference<String>
}

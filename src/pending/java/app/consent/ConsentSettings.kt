/*
 * Storage for the flag marking that the first consent flow finished.
 */
package app.consent

import preference.Preference

interface ConsentSettings {
    fun initialCheckPassed(): Preference<Boolean>
}

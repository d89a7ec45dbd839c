/*
 * Abstracts the source of the LAT preference used by LatProviderImpl.
 */
package lat

import com.f2prateek.rx.preferences2.Preference

internal interface LatSettings {

    /** Provides LAT preference. */
    fun getLatPreference(): Preference<Boolean>

}

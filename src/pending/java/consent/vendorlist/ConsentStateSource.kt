/*
 * Persistent consent data: the vendor-list version and language, the requested language, the
 * consent state and the region.
 */
package consent.vendorlist

import consent3.ConsentState
import preferences.Preference

/**
 * Consent state source.
 */
internal interface ConsentStateSource {
    val version: Preference<Int>
    val language: Preference<String>
    val vendorListRequestedLanguage: Preference<String>
    val state: Preference<ConsentState>
    val region: Preference<String>
}

/*
 * Declares the persisted setting that holds the last ads partner list version seen.
 */
package ads.consent.partners

import com.f2prateek.rx.preferences2.Preference

internal interface AdsPartnerListSettings {
    val adsPartnerListVersion: Preference<Int>
}

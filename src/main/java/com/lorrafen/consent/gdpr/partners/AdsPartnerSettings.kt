/*
 * Persists the last ads partner list version that was seen.
 */
package com.lorrafen.consent.gdpr.partners

import com.f2prateek.rx.preferences2.Preference

interface AdsPartnerSettings {

    val adsPartnerListVersion: Preference<Int>

}

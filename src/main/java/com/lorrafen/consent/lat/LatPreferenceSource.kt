/*
 * Exposes the stored limit-ad-tracking flag as a reactive Boolean preference.
 */
package com.lorrafen.consent.lat

import com.f2prateek.rx.preferences2.Preference

interface LatPreferenceSource {

    val latPreference: Preference<Boolean>

}

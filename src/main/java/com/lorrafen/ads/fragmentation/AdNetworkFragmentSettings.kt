/*
 * Contract for one ad network's hooks: its network, plus optional receivers for a yes/no consent
 * answer, for the IAB consent data and for a testing flag.
 */
package com.lorrafen.ads.fragmentation

import com.lorrafen.ads.AdNetwork
import com.lorrafen.consent.ConsentInfo as AdsConsent

interface AdNetworkFragmentSettings {

    val adNetwork: AdNetwork

    val boolConsentConsumer: ((Boolean) -> Unit)?

    val iabConsentConsumer: ((AdsConsent) -> Unit)?

    val enableTesting: ((Boolean) -> Unit)?
}

/*
 * Caches the latest consent info from the consent stream and turns it into a 0 or 1
 * "personalized_ads" event property for a given ad network.
 */
package com.lorrafen.ads.analytics.properties

import com.lorrafen.ads.AdNetwork
import com.lorrafen.analytics.event.Event
import com.lorrafen.consent.ConsentFacade
import com.lorrafen.consent.ConsentInfo

internal class PersonalizedAdsInfoProvider(consentApi: ConsentFacade) {

    /**
     * Set only by the subscription; reading it before the first emission throws, because it is
     * lateinit.
     */
    private lateinit var consentAds: ConsentInfo

    init {
        consentApi.observeConsentInfo()
            .subscribe {
                updateConsent(it)
            }
    }

    private fun updateConsent(consent: ConsentInfo) {
        consentAds = consent
    }

    fun addPersonalizedAdsProperty(
        eventBuilder: Event.PlainEventBuilder,
        adNetwork: AdNetwork
    ) {
        // Writes 1 when consent allows the network's value, otherwise 0.
        eventBuilder.putInt(
            "personalized_ads",
            if (consentAds.isAllowed(adNetwork.value)) 1 else 0
        )
    }

}

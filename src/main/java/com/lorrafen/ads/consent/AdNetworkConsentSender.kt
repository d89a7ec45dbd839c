/*
 * Pushes each consent change to the ad-network fragments that have a consent consumer. The
 * constructor filters the fragments and subscribes once to the consent stream. Every emission is
 * logged and then sent to each fragment, which receives the full consent info, a per-network
 * granted flag, or both.
 */
package com.lorrafen.ads.consent

import ads.consent.AdsConsentModule
import com.lorrafen.consent.ConsentFacade
import com.lorrafen.consent.ConsentInfo as AdsConsent
import com.lorrafen.ads.fragmentation.AdNetworkFragmentSettings
import schedulers.SchedulerProvider

/**
 * Connect [AdNetworkFragmentSettings] as consent consumers
 */
class AdNetworkConsentSender(
    private val consent: ConsentFacade,
    adNetworkFragments: List<AdNetworkFragmentSettings>,
) : AdsConsentHandler {

    init {
        adNetworkFragments
            .filter { it.iabConsentConsumer != null || it.boolConsentConsumer != null }
            .also { subscribeToConsent(it) }
    }

    private fun subscribeToConsent(adNetworkFragments: List<AdNetworkFragmentSettings>) {
        // Subscription and delivery both run on SchedulerProvider's scheduler.
        consent.observeConsentInfo()
            .subscribeOn(SchedulerProvider.scheduler())
            .observeOn(SchedulerProvider.scheduler())
            .subscribe { onConsentChanged(adNetworkFragments, it) }
    }

    private fun onConsentChanged(
        fragments: List<AdNetworkFragmentSettings>,
        consentAds: AdsConsent,
    ) {
        AdsConsentModule.instance.info("Consent state changed: $consentAds")

        // Each fragment is wrapped in runCatching, so a throwing consumer is logged and the
        // remaining fragments still receive the consent.
        fragments.forEach { network ->
            runCatching {
                sendConsent(network, consentAds)
            }.onFailure {
                AdsConsentModule.instance.error("Unable send consent to ${network.adNetwork}", it)
            }
        }
    }

    private fun sendConsent(network: AdNetworkFragmentSettings, consent: AdsConsent) {
        network.iabConsentConsumer?.let {
            AdsConsentModule.instance.debug("Sending IAB consent to ${network.adNetwork}")
            it.invoke(consent)
        }

        // A fragment with both consumers gets the IAB call first, then this boolean one.
        network.boolConsentConsumer?.let {
            val consentAllowed = consent.isAllowed(network.adNetwork.value)
            AdsConsentModule.instance.debug(
                "Sending bool consent to ${network.adNetwork.value}: ${if (consentAllowed) "grant" else "revoke"}"
            )
            it.invoke(consentAllowed)
        }
    }
}

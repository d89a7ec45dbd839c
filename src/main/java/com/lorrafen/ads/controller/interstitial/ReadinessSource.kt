package com.lorrafen.ads.controller.interstitial

import com.f2prateek.rx.preferences2.Preference

/**
 * Source of prepared ads
 */
interface ReadinessSource {

    /**
     * Observes prepared ads
     */
    fun observeReady(): Preference<Boolean>
}

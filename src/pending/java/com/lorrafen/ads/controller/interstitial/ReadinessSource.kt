package com.lorrafen.ads.controller.interstitial

import e.e.a.a.f_2

/**
 * Source of prepared ads
 */
interface ReadinessSource {

    /**
     * Observes prepared ads
     */
    fun observeReady(): f_2<Boolean>
}
